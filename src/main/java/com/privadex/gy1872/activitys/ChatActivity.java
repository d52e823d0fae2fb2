/*
 * Shows the chat history with one Easemob user and sends that user text messages. onCreate reads
 * the user's id and nickname from the intent. showConversation rebuilds the whole list from
 * EMChatManager's conversation, both when the screen opens and after every send.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.privadex.gy1872.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 和一个环信用户的聊天
 */
public class ChatActivity extends Activity implements View.OnClickListener {

	private String userId;
	private String userNickname;
	private ListView lvChat;
	private EditText etChat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// The "userId" extra is required, because showConversation calls equals on it for every
		// message.
		userId = getIntent().getStringExtra("userId");
		userNickname = getIntent().getStringExtra("userNickname");
		((TextView) findViewById(R.id.tv_header_title)).setText(userNickname);
		lvChat = (ListView) findViewById(R.id.lv_chat);
		etChat = (EditText) findViewById(R.id.et_chat);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.bt_chat_send).setOnClickListener(this);
		showConversation();
	}

	private void showConversation() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (EMMessage message : EMChatManager.getInstance().getConversation(userId)) {
			Map<String, String> item = new HashMap<String, String>();
			// A message whose sender is userId is labelled with the nickname; any other sender is
			// labelled "我".
			item.put("from", userId.equals(message.getFrom()) ? userNickname : "我");
			item.put("text", message.getText());
			data.add(item);
		}
		lvChat.setAdapter(new SimpleAdapter(this, data, R.layout.item_chat,
				new String[]{"from", "text"}, new int[]{R.id.tv_chat_from, R.id.tv_chat_text}));
		// Scrolls to the newest message, which the loop added last.
		lvChat.setSelection(data.size() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_chat_send:
			// Trimming first means a message made only of spaces is dropped rather than sent.
			String text = etChat.getText().toString().trim();
			if (text.length() > 0) {
				EMChatManager.getInstance().sendMessage(userId, text);
				etChat.setText("");
				showConversation();
			}
			break;
		}
	}
}
