// Stand-in for the Baidu push SDK's PushManager: binds the device and broadcasts the bind result to the app.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.UUID;

public class PushManager {

	/**
	 * The ids are made here and kept in local preferences, and the bind result is posted as a
	 * broadcast, while the Baidu SDK gets them from its push service.
	 */
	public static void startWork(final Context context, int loginType, final String apiKey) {
		SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
		if (!sp.contains("channelId")) {
			sp.edit().putString("userId", UUID.randomUUID().toString().replace("-", ""))
					.putString("channelId", String.valueOf(new Random().nextLong() & Long.MAX_VALUE))
					.commit();
		}
		final Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE)
				.setPackage(context.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_METHOD, "bind")
				.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0)
				.putExtra(PushMessageReceiver.EXTRA_APPID, apiKey)
				.putExtra(PushMessageReceiver.EXTRA_USER_ID, sp.getString("userId", null))
				.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, sp.getString("channelId", null))
				.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				context.sendBroadcast(intent);
			}
		});
	}
}
