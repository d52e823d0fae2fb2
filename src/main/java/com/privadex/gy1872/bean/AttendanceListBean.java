/*
 * Reply adding a record_list of sign-in entries to MsgBean.
 */
package com.privadex.gy1872.bean;

import java.util.List;

public class AttendanceListBean extends MsgBean {
	private List<AttendanceBean> record_list;

	public List<AttendanceBean> getRecord_list() {
		return record_list;
	}
}
