/*
 * Wraps Android's Base64 with NO_WRAP and returns the encoded bytes as ASCII text.
 */
package com.privadex.gy1872.utils;

import java.io.UnsupportedEncodingException;

/** 图片上传用的 Base64 编码（不换行） */
public class Base64 {

	public static String encode(byte[] data) throws UnsupportedEncodingException {
		return new String(android.util.Base64.encode(data, android.util.Base64.NO_WRAP), "US-ASCII");
	}
}
