/*
 * Reply adding an ArrayList of LoupanBean rows to MsgBean.
 */
package com.privadex.gy1872.bean;

import java.util.ArrayList;

public class LoupanListBean extends MsgBean {
	private ArrayList<LoupanBean> record_list;

	public ArrayList<LoupanBean> getRecord_list() {
		return record_list;
	}
}
