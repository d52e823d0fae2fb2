/*
 * getBitmap decodes the image at imagePath through Bimp.revitionImageSize on first use and caches
 * the result. A decode failure leaves the bitmap null, so the next call tries again.
 */
package com.privadex.gy1872.utils;

import android.graphics.Bitmap;

import java.io.IOException;

/** 选中的一张图片：路径和（按需解码的）位图 */
public class ImageItem {
	private Bitmap bitmap;
	private String imagePath;

	public Bitmap getBitmap() {
		// A bitmap given through setBitmap is returned without reading the path.
		if (bitmap == null && imagePath != null) {
			try {
				bitmap = Bimp.revitionImageSize(imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
