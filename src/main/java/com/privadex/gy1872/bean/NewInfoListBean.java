/*
 * Reply adding a list of NewsInfoBean entries to MsgBean.
 */
package com.privadex.gy1872.bean;

import java.util.List;

public class NewInfoListBean extends MsgBean {
	private List<NewsInfoBean> newsInfos;

	public List<NewsInfoBean> getNewsInfos() {
		return newsInfos;
	}
}
