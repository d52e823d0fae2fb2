/*
 * Reply for VisitActivity: count goes to the scroll view's setCount, and record_list goes to its
 * list.
 */
package com.privadex.gy1872.bean;

import java.util.List;

public class BusinessListBean extends MsgBean {
	private int count;
	private List<BusinessBean> record_list;

	public int getCount() {
		return count;
	}

	public List<BusinessBean> getRecord_list() {
		return record_list;
	}
}
