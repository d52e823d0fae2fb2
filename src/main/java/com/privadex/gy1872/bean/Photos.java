/*
 * One image to upload: a string field named base64String and a file name, both filled through
 * setters.
 */
package com.privadex.gy1872.bean;

public class Photos {
	private String base64String;
	private String fileName;

	public String getBase64String() {
		return base64String;
	}

	public void setBase64String(String base64String) {
		this.base64String = base64String;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
