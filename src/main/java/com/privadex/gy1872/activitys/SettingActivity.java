/*
 * Settings screen whose one action is logging out through MyApplication.logout; the back button
 * closes it.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.privadex.gy1872.R;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.utils.ToastUtil;

/**
 * 设置
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		((TextView) findViewById(R.id.tv_header_title)).setText("设置");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.bt_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_logout:
			// with no signed-in user there is nothing to log out
			if (MyApplication.getInstance().getUserBean() == null) {
				ToastUtil.showToast(this, "未登录");
				break;
			}
			// The callback may arrive off the main thread, so both outcomes go through
			// runOnUiThread. Success closes the screen; failure shows the error message in a toast
			// and leaves the user on the screen.
			MyApplication.getInstance().logout(true, new EMCallBack() {
				@Override
				public void onSuccess() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					});
				}

				@Override
				public void onError(int code, final String message) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast(SettingActivity.this, "退出失败: " + message);
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {
				}
			});
			break;
		}
	}
}
