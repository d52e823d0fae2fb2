/*
 * Message response whose record_list carries the salesman records.
 */
package com.privadex.gy1872.bean;

import java.util.List;

public class SalesmanListBean extends MsgBean {
	private List<SalesmanBean> record_list;

	public List<SalesmanBean> getRecord_list() {
		return record_list;
	}
}
