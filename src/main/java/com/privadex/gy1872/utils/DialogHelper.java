/*
 * Each call returns a new WaitDialog for the given activity and message.
 */
package com.privadex.gy1872.utils;

import android.app.Activity;

import com.privadex.gy1872.widget.WaitDialog;

public class DialogHelper {

	public static WaitDialog getWaitDialog(Activity activity, String message) {
		return new WaitDialog(activity, message);
	}
}
