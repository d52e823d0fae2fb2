/*
 * Writes a Bitmap as a JPEG at quality 90 into the app's external files directory, or into
 * internal files when external storage is unavailable, and returns the path or null.
 */
package com.privadex.gy1872.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.privadex.gy1872.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** 把图片存为 JPEG，返回文件的绝对路径，失败时返回 null */
	public static String saveBitmap(Bitmap bm, String picName) {
		Context context = MyApplication.getInstance();
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		// A file with the same name is overwritten; e.g. "p1" is saved as p1.jpg.
		File file = new File(dir, picName + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}
}
