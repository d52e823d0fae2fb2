/*
 * Advert with an id, title and image; NewsAdapter shows the image and passes the id to
 * BrowserActivity.
 */
package com.privadex.gy1872.bean;

public class NewsAdvertsInfoBean {
	private String id;
	private String title;
	private String image;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
