/*
 * Hosts the three main tabs and starts push registration. onCreate adds the home, message and me
 * fragments to one container in a single transaction, with the last two hidden. After that,
 * onCheckedChanged shows only the tab picked in the radio group. The static activity reference and
 * getMessageFragment let other code reach the live message tab. Key presses go to
 * DoubleClickExitHelper first.
 */
package com.privadex.gy1872.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.privadex.gy1872.R;
import com.privadex.gy1872.fragment.HomeFragment;
import com.privadex.gy1872.fragment.MeFragment;
import com.privadex.gy1872.fragment.MessageFragment;
import com.privadex.gy1872.utils.DoubleClickExitHelper;

/**
 * 主界面: tabs home, messages and me.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private static final String PUSH_API_KEY = "gy1872";
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this instance, so
	 * destroying an older instance does not wipe a newer one.
	 */
	public static MainActivity activity;

	private Fragment[] fragments;
	private MessageFragment messageFragment;
	private DoubleClickExitHelper mDoubleClickExitHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activity = this;
		mDoubleClickExitHelper = new DoubleClickExitHelper(this);
		messageFragment = new MessageFragment();
		// The array order is the tab index that onCheckedChanged uses: 0 home, 1 message, 2 me.
		fragments = new Fragment[] { HomeFragment.newInstance(), messageFragment, MeFragment.newInstance() };
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_main_content, fragments[0])
				.add(R.id.fl_main_content, fragments[1]).hide(fragments[1])
				.add(R.id.fl_main_content, fragments[2]).hide(fragments[2])
				.commit();
		((RadioGroup) findViewById(R.id.rg_main_tabs)).setOnCheckedChangeListener(this);
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, PUSH_API_KEY);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the message or me button falls back to index 0, home.
		int index = checkedId == R.id.rb_main_message ? 1 : checkedId == R.id.rb_main_me ? 2 : 0;
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				transaction.show(fragments[i]);
			} else {
				transaction.hide(fragments[i]);
			}
		}
		transaction.commit();
	}

	public MessageFragment getMessageFragment() {
		return messageFragment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the helper reports the key as handled, super.onKeyDown is skipped.
		return mDoubleClickExitHelper.isKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activity == this) {
			activity = null;
		}
	}
}
