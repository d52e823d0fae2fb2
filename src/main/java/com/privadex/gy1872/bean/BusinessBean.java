/*
 * One customer record, held as string fields plus a long createTime, with a static set of column
 * titles for tables.
 */
package com.privadex.gy1872.bean;

/** 来访/下订的客户记录 */
public class BusinessBean {
	private String id;
	private String name;
	private String mobile;
	private String house;
	private String salesman;
	private String status;
	private long createTime;

	/**
	 * Builds a fresh array of seven column titles on every call, so a caller can modify its array
	 * without affecting others.
	 */
	public static String[] getitemNames() {
		return new String[] {"序号", "日期", "客户姓名", "电话", "意向房号", "接待人", "下订情况"};
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getHouse() {
		return house;
	}

	public String getSalesman() {
		return salesman;
	}

	public String getStatus() {
		return status;
	}

	public long getCreateTime() {
		return createTime;
	}
}
