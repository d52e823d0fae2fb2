/*
 * Reply adding a list of approval requests to MsgBean's status fields.
 */
package com.privadex.gy1872.bean;

import java.util.List;

public class ApplicationBean extends MsgBean {
	private List<ApplicationsListBean> applications;

	public List<ApplicationsListBean> getApplications() {
		return applications;
	}
}
