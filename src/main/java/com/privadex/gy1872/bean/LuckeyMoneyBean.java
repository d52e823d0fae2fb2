/*
 * Serializable pair of a title and a money value; money is a String, so it is shown exactly as
 * received.
 */
package com.privadex.gy1872.bean;

import java.io.Serializable;

public class LuckeyMoneyBean implements Serializable {
	private String title;
	private String money;

	public String getTitle() {
		return title;
	}

	public String getMoney() {
		return money;
	}
}
