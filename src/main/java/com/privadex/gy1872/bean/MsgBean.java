/*
 * Status fields shared by every reply class that extends it. Being Serializable, a subclass can
 * travel in an Intent if all its fields serialize too.
 */
package com.privadex.gy1872.bean;

import java.io.Serializable;

/** 服务器应答的基类：code 为 0 表示成功 */
public class MsgBean implements Serializable {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
