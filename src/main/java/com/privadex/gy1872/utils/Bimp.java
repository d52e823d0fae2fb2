/*
 * Shared image helpers: a static list of images picked for upload, which MyAsyn reads, a loader
 * that downsamples a file so neither side exceeds 1000 pixels, and a pair of instance methods that
 * convert a bitmap to and from Base64 PNG text.
 */
package com.privadex.gy1872.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Bimp {

	public static int max = 0;

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();   //选择的图片的临时列表

	/**
	 * Decodes twice: a bounds-only pass reads the size, then the loop finds the smallest
	 * power-of-two sample size that brings both sides within 1000. For 3000x2000, i=0 gives 3000
	 * wide and i=1 gives 1500 wide, but i=2 gives 750x500, so inSampleSize is 4.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(
				new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
        //缩放到1000以内
		int i = 0;
		while (true) {
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(
						new FileInputStream(new File(path)));
				 Log.i("TAG", "inSampleSize="+Math.pow(2.0, i));
				options.inSampleSize = (int) Math.pow(2.0, i);
				options.inJustDecodeBounds = false;
				// A file that cannot be decoded can come back as null.
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				in.close();
				return bitmap;
			}
			i += 1;
		}
	}
	
	public String BitmaptoString(Bitmap bitmap){  
	        //将Bitmap转换成字符串  
	        String string=null;  
	        ByteArrayOutputStream bStream=new ByteArrayOutputStream();  
	        bitmap.compress(Bitmap.CompressFormat.PNG,100,bStream);  
	        byte[]bytes=bStream.toByteArray();  
	        // The DEFAULT flag inserts line breaks into the text, and StringtoBitmap decodes with
	        // the same flag.
	        string=android.util.Base64.encodeToString(bytes,android.util.Base64.DEFAULT);  
	        return string;  
	    } 
	
	public Bitmap StringtoBitmap(String string){  
        //将字符串转换成Bitmap类型  
        Bitmap bitmap=null;  
        byte[]bitmapArray;  
        bitmapArray=android.util.Base64.decode(string,android.util.Base64.DEFAULT);  
        bitmap =BitmapFactory.decodeByteArray(bitmapArray,0,bitmapArray.length);  
       return bitmap;  
    } 
}
