/*
 * Upload body naming a folder and a list of Photos. It has setters, so the app builds it itself.
 */
package com.privadex.gy1872.bean;

import java.util.List;

/** 多图上传的请求体 */
public class PhotoBean {
	private String folder;
	private List<Photos> image;

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public List<Photos> getImage() {
		return image;
	}

	public void setImage(List<Photos> image) {
		this.image = image;
	}
}
