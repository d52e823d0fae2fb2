/*
 * Serializable room record holding a long id and a remark string.
 */
package com.privadex.gy1872.bean;

import java.io.Serializable;

public class RoomBean implements Serializable {
	private long id;
	private String remark;

	public long getId() {
		return id;
	}

	public String getRemark() {
		return remark;
	}
}
