/*
 * Message response whose list holds the units, each with its rooms.
 */
package com.privadex.gy1872.bean;

import java.util.List;

public class UnitListBean extends MsgBean {
	private List<UnitBean> list;

	public List<UnitBean> getList() {
		return list;
	}
}
