/*
 * Wraps View.postOnAnimation, which runs a task on the next animation frame and needs API level
 * 16.
 */
package com.privadex.gy1872.photo.zoon;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDKS {
	
	public static void postOnAnimation(View v,Runnable run){
		v.postOnAnimation(run);
	}

}
