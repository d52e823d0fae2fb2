/*
 * Holds one public string constant, multiUploadImage, for shared use.
 */
package com.privadex.gy1872.http;

public class HttpUtils {
	public static final String UPADTE_MULT_IMAGE = "multiUploadImage";
	
	
}
