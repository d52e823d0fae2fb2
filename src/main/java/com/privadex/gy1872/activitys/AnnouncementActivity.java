/*
 * Shows the last announcement stored in shared preferences under announce_content, split into a
 * title and a body. When nothing is stored, the default placeholder keeps the no-content image
 * visible and leaves both text views empty.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.utils.SettingHelper;

/**
 * 公告
 */
public class AnnouncementActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announcement);

		String announce_content = SettingHelper.getSharedPreferences(this, "announce_content", "暂无消息");
		String title = "";
		String content = "";
		// 标题与内容通过"--"分割
		if(!announce_content.equals("暂无消息")){
			// A pushed message has no "--": it is all title.
			String[] parts = announce_content.split("--", -1);
			title = parts[0];
			content = parts.length > 1 ? parts[1] : "";
		}
		TextView tv_title = (TextView) findViewById(R.id.title);
		TextView tv_content = (TextView) findViewById(R.id.content);
		ImageView iv_no_content = (ImageView) findViewById(R.id.iv_no_content);
		if (announce_content!= null && !announce_content.equals("暂无消息")) {
			iv_no_content.setVisibility(View.GONE);
			tv_title.setText(title);
			tv_content.setText(content);
		}


		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_header_title)).setText("云朵消息");

	}
}
