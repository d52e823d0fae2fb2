/*
 * One unit's remark and the rooms it holds, read through getters only.
 */
package com.privadex.gy1872.bean;

import java.util.List;

public class UnitBean {
	private String remark;
	private List<RoomBean> houseList;

	public String getRemark() {
		return remark;
	}

	public List<RoomBean> getHouseList() {
		return houseList;
	}
}
