/*
 * Name and image string for one grid cell rendered by HeXinAdapter.
 */
package com.privadex.gy1872.bean;

/** 核心配套 */
public class HeXinPeiTao {
	private String name;
	private String image;

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
