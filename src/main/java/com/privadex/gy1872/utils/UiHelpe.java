/*
 * Starts three actions that leave the current screen or go to the network: a camera capture into a
 * new file in the app's pictures folder, a plain-text share chooser built from the application's
 * share title and link, and an approval answer posted through the shared Volley queue. The methods
 * share no state, and each call builds its own intent or request. The camera path is returned at
 * once, before the photo exists, because the camera app writes the file only when the capture
 * completes.
 */
package com.privadex.gy1872.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.volley.Request;
import com.android.volley.Response;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.MsgBean;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UiHelpe {
	/**
	 * Request code for startActivityForResult; the caller's onActivityResult gets it back when the
	 * camera returns.
	 */
	private static final int TAKE_PICTURE = 1;

	/** 打开相机拍照，返回照片将要保存的路径 */
	public static String photo(Activity activity) {
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// The timestamp gives each shot its own file name, so a later capture does not overwrite
		// an earlier one.
		File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		activity.startActivityForResult(intent, TAKE_PICTURE);
		return out.getAbsolutePath();
	}

	public static void handleShare(Activity activity) {
		MyApplication app = MyApplication.getInstance();
		String title = app.getShareTitle();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// With an empty title the text is the link alone; with title T and link L it is "T L".
		intent.putExtra(Intent.EXTRA_TEXT, StringUtils.isEmpty(title) ? app.getShareLink()
				: title + " " + app.getShareLink());
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	/** 审批：type 1 同意，-1 拒绝；approversId/approversName 为下一位审批人，可为 null */
	public static void sendRequestData(String approveId, int type, String content, String approversId,
			String approversName, Context context, Response.Listener<MsgBean> listener,
			Response.ErrorListener errorListener) {
		// A null next approver still goes into the map, as a key whose value is null.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("approveId", approveId);
		map.put("type", type);
		map.put("content", content);
		map.put("approversId", approversId);
		map.put("approversName", approversName);
		GsonRequest<MsgBean> request = new GsonRequest<MsgBean>(Request.Method.POST,
				"http://cloud.service.example/app/approve", MsgBean.class, map, listener, errorListener);
		VolleySingleton.getInstance(context).addToRequestQueue(request);
	}
}
