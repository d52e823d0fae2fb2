/*
 * Untitled dialog with the wait layout and a message, which touches outside it do not cancel.
 */
package com.privadex.gy1872.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.privadex.gy1872.R;

/**
 * 等待对话框：转圈 + 提示文字
 */
public class WaitDialog extends Dialog {

	public WaitDialog(Context context, String message) {
		super(context);
		// This must come before setContentView, or the platform rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_wait_dialog);
		((TextView) findViewById(R.id.widget_wait_message)).setText(message);
		setCanceledOnTouchOutside(false);
	}
}
