/*
 * One sign-in record: a long sign time and an address string.
 */
package com.privadex.gy1872.bean;

public class AttendanceBean {
	private long signTime;
	private String address;

	public long getSignTime() {
		return signTime;
	}

	public String getAddress() {
		return address;
	}
}
