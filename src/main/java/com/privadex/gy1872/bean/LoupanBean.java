/*
 * One row of unit data: building, unit, floor, orientation, area, unit and total prices, sale
 * price, loans, status and remark. Every value, prices and area included, is kept as a String.
 * Callers therefore parse numbers themselves and must expect null when a field is missing.
 */
package com.privadex.gy1872.bean;

/** 销控表的一行 */
public class LoupanBean {
	private String build;
	private String unit;
	private String floor;
	private String remark;
	private String orientation;
	private String area;
	private String price;
	private String totalPrice;
	private String salePrice;
	private String loans;
	private String status;

	public String getBuild() {
		return build;
	}

	public String getUnit() {
		return unit;
	}

	public String getFloor() {
		return floor;
	}

	public String getRemark() {
		return remark;
	}

	public String getOrientation() {
		return orientation;
	}

	public String getArea() {
		return area;
	}

	public String getPrice() {
		return price;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getLoans() {
		return loans;
	}

	public String getStatus() {
		return status;
	}
}
