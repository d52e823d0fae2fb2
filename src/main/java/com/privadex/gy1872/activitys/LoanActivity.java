/*
 * Shows the "贷款代办" screen in a shared titled layout, setting only its header text and a back
 * button that closes it.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privadex.gy1872.R;

// 贷款代办
public class LoanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity_titled is also used by RecommendAgencyActivity and SellerTypeActivity, which
		// differ from this screen only in the title.
		setContentView(R.layout.activity_titled);
		((TextView) findViewById(R.id.tv_header_title)).setText("贷款代办");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
