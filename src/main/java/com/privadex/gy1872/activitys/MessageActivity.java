/*
 * Lists invitation messages stored locally and adds the senders' avatars and nicknames fetched
 * from the server. getData loads the messages from InviteMessgeDao and, if there are any, POSTs
 * their sender ids. It also resets the unread count of the "item_new_friends" contact. The success
 * listener copies each returned avatar, nickname and id onto the matching messages and then sets
 * the adapter. The error listener sets the adapter with the messages as loaded. When there are no
 * messages, no request is sent and no adapter is set.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.adapter.NewFriendsMsgAdapter;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.User;
import com.privadex.gy1872.R;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.MsgBean;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends Activity {

	private ListView lv_messages;
	private List<InviteMessage> msgs;
	private List<TempHeader> headers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);

		// The request is queued before initView assigns lv_messages. Volley delivers its responses
		// on the main thread, so the callbacks run only after onCreate has returned.
		getData();
		initHeader();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getData() {
		InviteMessgeDao dao = new InviteMessgeDao(MessageActivity.this);
		Log.i("TAG", "HXSDKHelper.getInstance().getHXId() : "
				+ HXSDKHelper.getInstance().getHXId());
		Log.i("TAG",
				" message activity contactlist size "
						+ MyApplication.getInstance().getContactList().values()
								.size());

		msgs = dao.getMessagesList();

		// The new-friends contact has its unread count reset to 0 once the messages are loaded. If
		// that contact is absent, this is only logged.
		User newFriends = MyApplication.getInstance().getContactList().get("item_new_friends");
		if (newFriends == null) {
			Log.i("TAG", "contactlist dont have new friends");
		}
		if (msgs.size() > 0) {
			getHeader(msgs);
		}
		if (newFriends != null) {
			newFriends.setUnreadMsgCount(0);
		}
	}

	/**
	 * Sends one id per message in the "ids" list, so a sender with several messages appears more
	 * than once.
	 */
	private void getHeader(List<InviteMessage> msgs) {
		List<String> userList = new ArrayList<String>();
		for (InviteMessage msg : msgs) {
			userList.add(msg.getFrom());
		}
		// 联网获取头像
		String url = "http://api.example/app/getUserHeadUrlListByHxIds";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ids", userList);

		GsonRequest<TempList> gRequest = new GsonRequest<TempList>(Method.POST,
				url, TempList.class, map, getListener(), getErrorListener());
		VolleySingleton.getInstance(this).addToRequestQueue(gRequest);
	}

	private Response.Listener<TempList> getListener() {
		return new Response.Listener<TempList>() {

			@Override
			public void onResponse(TempList response) {
				headers = response.getList();
				initView();
				for (int i = 0; i < headers.size(); i++) {
					for (int j = 0; j < msgs.size(); j++) {
						Log.i("TAG","msgs.get(j).getFrom()"+msgs.get(j).getFrom());
						// A message matches when its sender equals "ihome" followed by the
						// returned id; for example, id 42 matches "ihome42". Every message from
						// that sender receives the data.
						if(msgs.get(j).getFrom().equals("ihome"+headers.get(i).getId())){
							msgs.get(j).setHeader(headers.get(i).getHeadUrl());
							msgs.get(j).setNickName(headers.get(i).getNickName());
							msgs.get(j).setFromId(headers.get(i).getId());
						}
					}
				}
				NewFriendsMsgAdapter adapter = new NewFriendsMsgAdapter(MessageActivity.this, 1, msgs);
				lv_messages.setAdapter(adapter);
			}
		};
	}

	private Response.ErrorListener getErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Without avatars the messages are still shown, with the fields they have.
				lv_messages.setAdapter(new NewFriendsMsgAdapter(MessageActivity.this, 1, msgs));
			}
		};
	}

	// 描画头部
	private void initHeader() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_header_title)).setText("消息");
	}

	private void initView() {
		lv_messages = (ListView) findViewById(R.id.lv_messages);
	}

	/**
	 * Response type parsed by GsonRequest. Its list holds one entry per user returned by the
	 * avatar lookup.
	 */
	class TempList extends MsgBean {
		List<TempHeader> list;

		public List<TempHeader> getList() {
			return list;
		}

		public void setList(List<TempHeader> list) {
			this.list = list;
		}

	}

	/**
	 * One user's id, avatar URL and nickname, as returned by the server.
	 */
	class TempHeader {
		long id;
		String headUrl;
		String nickName;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getHeadUrl() {
			return headUrl;
		}

		public void setHeadUrl(String headUrl) {
			this.headUrl = headUrl;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
	}
}
