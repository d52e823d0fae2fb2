/*
 * Reply adding a list of InformationBean entries to MsgBean.
 */
package com.privadex.gy1872.bean;

import java.util.List;

public class InformationListBean extends MsgBean {
	private List<InformationBean> list;

	public List<InformationBean> getList() {
		return list;
	}
}
