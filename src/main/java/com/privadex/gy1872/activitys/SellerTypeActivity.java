/*
 * Shows the "小区周边商家" screen in the shared activity_titled layout, setting only its header title
 * and a back button that closes it.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privadex.gy1872.R;

// 小区周边商家
public class SellerTypeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_titled);
		((TextView) findViewById(R.id.tv_header_title)).setText("小区周边商家");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
