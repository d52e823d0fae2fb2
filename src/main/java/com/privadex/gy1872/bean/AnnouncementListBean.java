/*
 * Reply carrying MsgBean's code and msg plus a list of announcements, which is null when the reply
 * lacks it.
 */
package com.privadex.gy1872.bean;

import java.util.List;

public class AnnouncementListBean extends MsgBean {
	private List<AnnouncementBean> announcement_list;

	public List<AnnouncementBean> getAnnouncement_list() {
		return announcement_list;
	}
}
