/*
 * Bitmap helpers around BitmapFactory. The thumbnail path decodes twice. A bounds-only pass gives
 * calculateInSampleSize the size it needs to pick a power-of-two subsample no smaller than the
 * target, the full decode uses that subsample, and a final scale brings the long side down to the
 * target exactly. The other methods are independent single calls.
 */
package com.privadex.gy1872.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** 图片相关的工具方法 */
public class Util {

	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encodes as JPEG at quality 90, so any alpha channel is lost.
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	public static Bitmap getBitmapByPath(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap getBitmapByPath(String path, BitmapFactory.Options opts) {
		return BitmapFactory.decodeFile(path, opts);
	}

	/** file:// 直接取路径，content:// 从 MediaStore 的 DATA 列查 */
	public static String getImagePath(Uri uri, Activity activity) {
		// Any scheme other than content, file included, falls through to getPath; a content query
		// that gets no cursor or finds no row returns null.
		if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/** 最大的 2 的幂，使缩小后的宽高仍不小于要求的宽高 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		int halfHeight = options.outHeight / 2;
		int halfWidth = options.outWidth / 2;
		// Example: a 3000x4000 photo with 500x500 requested has halves of 1500 and 2000; the loop
		// gives 2, then 4, and stops when 1500/4 = 375 falls below 500, returning 4.
		while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/** 读取大图并缩到长边不超过 square_size */
	public static Bitmap createImageThumbnail(Context context, String largeImagePath, int square_size)
			throws IOException {
		if (!new File(largeImagePath).isFile()) {
			throw new FileNotFoundException(largeImagePath);
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(largeImagePath, opts);
		// A bounds-only decode returns no bitmap, so non-positive sizes are the sign that the file
		// is not a decodable image.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			throw new IOException("无法读取图片：" + largeImagePath);
		}
		opts.inSampleSize = calculateInSampleSize(opts, square_size, square_size);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(largeImagePath, opts);
		if (bitmap == null) {
			throw new IOException("无法读取图片：" + largeImagePath);
		}
		int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longSide <= square_size) {
			return bitmap;
		}
		// Continuing the example, a sample size of 4 decodes 750x1000, and a scale of 0.5 yields
		// 375x500.
		float scale = (float) square_size / longSide;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}

	public static int getDisplayMetricsWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
