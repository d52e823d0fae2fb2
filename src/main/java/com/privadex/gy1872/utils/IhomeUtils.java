/*
 * Small helpers for views: hide the soft keyboard, check a phone number through
 * StringUtils.isMobile, and convert dp to pixels.
 */
package com.privadex.gy1872.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class IhomeUtils {

	public static void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean isPhoneNum(String s) {
		return StringUtils.isMobile(s);
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel; e.g. 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
