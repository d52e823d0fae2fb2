/*
 * Salesman data used by MarketAdapter. A null imei marks the salesman offline, id builds the chat
 * user id, mobile is dialed and headUrl feeds the avatar. A list of images is carried as well.
 */
package com.privadex.gy1872.bean;

import java.io.Serializable;
import java.util.List;

/** 置业顾问 */
public class SalesmanBean implements Serializable {
	private String id;
	private String name;
	private String imei;
	private String headUrl;
	private String mobile;
	private String position;
	private List<String> images;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImei() {
		return imei;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPosition() {
		return position;
	}

	public List<String> getImages() {
		return images;
	}
}
