/*
 * A question entry with an id, a title and description text, listed in HomeBean.
 */
package com.privadex.gy1872.bean;

public class InformationBean {
	private String id;
	private String title;
	private String description;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
