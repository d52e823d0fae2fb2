/*
 * Shows the "租房找中介" screen in the shared activity_titled layout, setting only its header title and
 * a back button that closes it.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privadex.gy1872.R;

// 租房找中介
public class RecommendAgencyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_titled);
		((TextView) findViewById(R.id.tv_header_title)).setText("租房找中介");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
