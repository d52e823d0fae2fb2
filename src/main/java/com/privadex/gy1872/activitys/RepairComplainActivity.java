/*
 * Hosts the repair, complaint or praise form under a matching title, chosen by the
 * "select_fragment" extra. A value of 1 uses TouSuFragment. Any other value uses ComplainFragment
 * with an "isBiaoyang" argument that is true only for 3. onActivityResult forwards to that
 * fragment the results of requests this activity started itself.
 */
package com.privadex.gy1872.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.fragment.ComplainFragment;
import com.privadex.gy1872.fragment.TouSuFragment;

/**
 * 物业报修、投诉、表扬：select_fragment 1 报修，2 投诉，3 表扬
 */
public class RepairComplainActivity extends FragmentActivity {

	private Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_complain);
		// Defaults to 1 when the extra is missing. For example, 2 or any unknown value gives the
		// complaint title and isBiaoyang false.
		int select = getIntent().getIntExtra("select_fragment", 1);
		((TextView) findViewById(R.id.tv_header_title))
				.setText(select == 1 ? "物业报修" : select == 3 ? "表扬物业" : "物业投诉");
		// After recreation, the restored fragment is found here and reused. This keeps a second
		// one from being added and keeps the field pointing at the live fragment for
		// onActivityResult.
		fragment = getSupportFragmentManager().findFragmentById(R.id.fl_repair_complain);
		if (fragment == null) {
			if (select == 1) {
				fragment = new TouSuFragment();
			} else {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isBiaoyang", select == 3);
				fragment = new ComplainFragment();
				fragment.setArguments(bundle);
			}
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_repair_complain, fragment).commit();
		}
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Results started by the fragment itself carry its index in the high bits and are routed by
	 * super; the camera started by UiHelpe.photo from this activity is handed on here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For example, a request code of 1 shifts to 0 and is forwarded. A fragment's own code has
		// a nonzero upper half and is left to super.
		if (requestCode >> 16 == 0) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
