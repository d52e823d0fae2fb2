/*
 * Checked exception whose message is the user-facing text, returned by getError.
 */
package com.privadex.gy1872.utils;

/** 请求失败，getError() 是给用户看的提示 */
public class MyException extends Exception {

	public MyException(String error) {
		super(error);
	}

	public String getError() {
		return getMessage();
	}
}
