/*
 * Maps a group id to a head image URL string.
 */
package com.privadex.gy1872.bean;

public class GroupHeadUrlBean {
	private String groupid;
	private String headUrl;

	public String getGroupid() {
		return groupid;
	}

	public String getHeadUrl() {
		return headUrl;
	}
}
