/*
 * Holds one announcement's id, title, content and time as strings. With no setters, the fields can
 * be filled only by reflection, as Gson does.
 */
package com.privadex.gy1872.bean;

public class AnnouncementBean {
	private String id;
	private String title;
	private String content;
	private String time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
