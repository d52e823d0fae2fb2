/*
 * Pairs an EMGroup chat group with a head image URL string; it has setters, so code can fill it
 * directly.
 */
package com.privadex.gy1872.bean;

import com.easemob.chat.EMGroup;

/** 环信群组和它的头像地址 */
public class GroupBean {
	private EMGroup group;
	private String headUrl;

	public EMGroup getGroup() {
		return group;
	}

	public void setGroup(EMGroup group) {
		this.group = group;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}
