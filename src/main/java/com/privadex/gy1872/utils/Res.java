/*
 * init stores the context's Resources in a static field.
 */
package com.privadex.gy1872.utils;

import android.content.Context;
import android.content.res.Resources;

/** 相册选择器查找资源用 */
public class Res {
	private static Resources resources;

	public static void init(Context context) {
		resources = context.getResources();
	}
}
