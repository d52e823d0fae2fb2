package com.privadex.gy1872.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.privadex.gy1872.application.MyApplication;

/**
 * Base of the app's screens: each one joins MyApplication's activity list, which
 * DoubleClickExitHelper finishes on exit.
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so every subclass that calls super joins the exit list
		// without further code.
		MyApplication.getInstance().addActivity(this);
	}
}
