/*
 * One queue entry: an int order plus build, floor, huxing and total strings. order reads 0 when
 * the reply omits it.
 */
package com.privadex.gy1872.bean;

public class PaiHaoEntryBean {
	private int order;
	private String build;
	private String floor;
	private String huxing;
	private String total;

	public int getOrder() {
		return order;
	}

	public String getBuild() {
		return build;
	}

	public String getFloor() {
		return floor;
	}

	public String getHuxing() {
		return huxing;
	}

	public String getTotal() {
		return total;
	}
}
