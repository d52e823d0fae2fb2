/*
 * Handles Baidu push callbacks. On bind it saves the channel and user ids to settings and, when
 * SettingUtility.firstStartBaidu allows, posts them to the server through the shared Volley queue.
 * When a message or notification arrives, it saves the text under announce_content and refreshes
 * the message fragment if MainActivity.activity is set. Clicking a notification opens
 * AnnouncementActivity. The tag callbacks and unbind do nothing.
 */
package com.privadex.gy1872.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.privadex.gy1872.activitys.AnnouncementActivity;
import com.privadex.gy1872.activitys.MainActivity;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.http.CustomStringRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.SettingHelper;
import com.privadex.gy1872.utils.SettingUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduPushReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d("TAG", responseString);
		
		if (channelId != null) {
			// The channel id is stored as a long, so it is parsed from its decimal string form
			// first.
			SettingHelper.setEditor(context, "channelId", Long.parseLong(channelId));
		}
		// userId is saved on every bind, before the null check below.
		SettingHelper.setEditor(context, "userId", userId);
		
		// Because of short-circuiting, firstStartBaidu is evaluated only when both ids are
		// non-null.
		if (userId != null && channelId != null
				&& SettingUtility.firstStartBaidu()) {
			update(channelId, userId, context);
		}
	}

	// Registers this device's push channel with the server
	private void update(String channelId, String userId, Context context) {
		String urlPath = "http://cloud.example/app/saveDevice";

		// These map entries become the POST parameters; propertyId ties the device to this app's
		// property.
		Map<String, Object> map = new HashMap<>();
		map.put("deviceType", 3);
		map.put("channelId", channelId);
		map.put("userId", userId);
		map.put("propertyId", MyApplication.PROPERTY_ID);

		// The response and any error go only to the two listeners below, which log them and retry
		// nothing.
		CustomStringRequest custom = new CustomStringRequest(Request.Method.POST,
				urlPath, map, getListener(), getErrorListener());
		VolleySingleton
				.getInstance(context.getApplicationContext())
				.addToRequestQueue(custom);
	}

	public Response.Listener<String> getListener() {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("TAG", "loadMsgCode+response=" + response);
			}
		};

	}

	public Response.ErrorListener getErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("TAG", "onErrorResponse=" + error.getMessage());
			}
		};

	}

	/**
	 * No action is taken for tag deletion results.
	 */
	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {

	}

	@Override
	public void onMessage(Context context, String message, String customContent) {
		SettingHelper.setEditor(context, "announce_content", message);
		ActivityManager am = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		// At most one task is returned, and it is used only for the log line.
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		// The fragment is refreshed only while MainActivity keeps a live static reference;
		// otherwise the stored text is simply picked up later.
		if (MainActivity.activity != null) {
			MainActivity.activity.getMessageFragment().refresh();
		}
		// With no running task there is no top activity to log.
		Log.i("TAG", "baidu push onMessage " + message + "--" + customContent
				+ "   top activity " + (tasks.isEmpty() ? null : tasks.get(0).topActivity));
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContent) {
		Log.i("TAG", title + " " + description + " " + customContent);
		// A receiver context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required or
		// startActivity throws.
		context.startActivity(new Intent(context, AnnouncementActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContent) {
		// This writes the same key as onMessage, so the latest push wins; for example, title
		// "Notice" and description "Water off" store "Notice--Water off".
		SettingHelper.setEditor(context, "announce_content", title + "--"
				+ description);
		ActivityManager am = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (MainActivity.activity != null) {
			MainActivity.activity.getMessageFragment().refresh();
		}
		Log.i("TAG", "baidu push onNotificationArrived " + title + "--"
				+ description + "   top activity "
				+ (tasks.isEmpty() ? null : tasks.get(0).topActivity));
	}

}
