/*
 * Keeps one Volley RequestQueue for the process, created on the first getInstance call.
 */
package com.privadex.gy1872.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列
 */
public class VolleySingleton {

	private static VolleySingleton instance;
	private final RequestQueue requestQueue;

	private VolleySingleton(Context context) {
		// Uses the application context, so the queue does not hold on to the first caller's
		// activity.
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance; contexts passed on
	 * later calls are ignored.
	 */
	public static synchronized VolleySingleton getInstance(Context context) {
		if (instance == null) {
			instance = new VolleySingleton(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		requestQueue.add(req);
	}
}
