/*
 * Hosts a RecommendFragment under the "推荐赚钱" header, with a back button that closes the screen.
 */
package com.privadex.gy1872.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.fragment.RecommendFragment;

/**
 * 推荐赚钱
 */
public class RecommendMakeMoneyActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_make_money);
		((TextView) findViewById(R.id.tv_header_title)).setText("推荐赚钱");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// After recreation, the fragment manager restores the earlier RecommendFragment, so adding
		// one only on first creation avoids a second copy in fl_recommend.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_recommend, new RecommendFragment()).commit();
		}
	}
}
