/*
 * Reply adding a list of group id and head URL pairs to MsgBean.
 */
package com.privadex.gy1872.bean;

import java.util.List;

public class GroupHeadUrlListBean extends MsgBean {
	private List<GroupHeadUrlBean> list;

	public List<GroupHeadUrlBean> getList() {
		return list;
	}
}
