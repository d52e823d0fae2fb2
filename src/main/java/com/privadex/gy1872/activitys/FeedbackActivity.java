/*
 * Supplies an indeterminate "正在提交..." progress dialog as a DialogFragment, created through
 * ProgressFragment.newInstance.
 */
package com.privadex.gy1872.activitys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Holds the progress dialog that MyAsyn shows while images are uploaded.
 */
public class FeedbackActivity extends FragmentActivity {

	public static class ProgressFragment extends DialogFragment {

		public static ProgressFragment newInstance() {
			ProgressFragment fragment = new ProgressFragment();
			// This is set on the fragment as well as on the dialog, so neither Back nor an outside
			// tap can close it; whoever shows it must dismiss it.
			fragment.setCancelable(false);
			return fragment;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			ProgressDialog dialog = new ProgressDialog(getActivity());
			dialog.setMessage("正在提交...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			return dialog;
		}
	}
}
