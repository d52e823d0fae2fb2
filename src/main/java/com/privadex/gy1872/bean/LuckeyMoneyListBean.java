/*
 * Reply adding a record_list of LuckeyMoneyBean entries to MsgBean.
 */
package com.privadex.gy1872.bean;

import java.util.List;

public class LuckeyMoneyListBean extends MsgBean {
	private List<LuckeyMoneyBean> record_list;

	public List<LuckeyMoneyBean> getRecord_list() {
		return record_list;
	}
}
