/*
 * Holds the method name MyAsyn sends when uploading several images.
 */
package com.privadex.gy1872.utils;

/**
 * 网络请求
 */
public class HttpUtils {
		
	 public static final String      UPADTE_MULT_IMAGE = "multiUploadImage";                 //上传多张图片
}
