/*
 * Read-only holder of the signed-in user's fields. It has getters but no setters, so its values
 * are filled by reflection-based parsing, such as the Gson parse in AccountDBTask.getAccount.
 */
package com.privadex.gy1872.bean;

import java.io.Serializable;
import java.util.List;

/** 登录的用户（置业顾问），由 AccountDBTask 保存 */
public class UserBean implements Serializable {
	private String id;
	private String name;
	private String headUrl;
	private String level;
	private String mobile;
	/**
	 * AccountDBTask.updateUserImages replaces this member in the stored JSON without touching the
	 * other fields.
	 */
	private List<String> images;
	private int loginType;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getLevel() {
		return level;
	}

	public String getMobile() {
		return mobile;
	}

	public List<String> getImages() {
		return images;
	}

	public int getLoginType() {
		return loginType;
	}
}
