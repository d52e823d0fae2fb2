/*
 * Id and image string, used for both the banners and the adverts lists in HomeBean.
 */
package com.privadex.gy1872.bean;

public class BannerBean {
	private String id;
	private String image;

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}
}
