/*
 * News row data bound by NewsAdapter: title, source, time and an image string, plus an id.
 * NewsAdapter shows time exactly as received, without parsing it.
 */
package com.privadex.gy1872.bean;

/** 新闻条目，time 为 yyyy-MM-dd */
public class NewsInfoBean {
	private String id;
	private String title;
	private String image;
	private String source;
	private String time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getSource() {
		return source;
	}

	public String getTime() {
		return time;
	}
}
