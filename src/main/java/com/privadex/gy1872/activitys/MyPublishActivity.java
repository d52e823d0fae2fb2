/*
 * Hosts a single MeFragment below a header that has a back button. The title reads "个人发布" when the
 * "userId" extra is non-zero, and "我的发布" when it is zero or missing.
 */
package com.privadex.gy1872.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.fragment.MeFragment;

/**
 * 我的发布
 *
 */
public class MyPublishActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_publish);
		initHeader();
		initFragment();
	}
	
	private void initHeader() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv_title = ((TextView) findViewById(R.id.tv_header_title));
		long userId = getIntent().getLongExtra("userId",0);
		if(userId != 0){
			tv_title.setText("个人发布");
		}
		else tv_title.setText("我的发布");
	}

	private void initFragment() {
		// Tagged with its class name, so after a recreation getPlazaFragment finds the restored
		// fragment and the replace keeps it instead of adding a second one.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.rl_my_publish, getPlazaFragment(), MeFragment.class.getName())
				.commit();
	}

	/**
	 * Returns the fragment already registered under the class-name tag, or a new MeFragment when
	 * there is none.
	 */
	public MeFragment getPlazaFragment() {
		MeFragment mPlazaFragment = (MeFragment) getSupportFragmentManager()
				.findFragmentByTag(MeFragment.class.getName());
		if (null == mPlazaFragment) {
			mPlazaFragment = MeFragment.newInstance();
		}
		return mPlazaFragment;
	}

}
