/*
 * Holds one sold line: the product's code, name and group, an int quantity, a float rate, its own
 * salesId and the salesMaintainId it carries, all filled through setters.
 */
package com.jalvetix.elitepos.models;

public class SalesModel {

	private int salesId;
	private String productCode;
	private String productName;
	/**
	 * Whole quantities only. The line amount is not stored; it would be quantity × rate, for
	 * example 2 × 45.0 = 90.0.
	 */
	private int productQuantity;
	private float productRate;
	/**
	 * The group is held as a String rather than as the int id that ProductGroupModel uses.
	 */
	private String productGroup;
	private int salesMaintainId;

	public SalesModel() {
	}

	public int getSalesId() {
		return salesId;
	}
	public void setSalesId(int salesId) {
		this.salesId = salesId;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public int getProductQuantity() {
		return productQuantity;
	}
	public void setProductQuantity(int productQuantity) {
		this.productQuantity = productQuantity;
	}
	public float getProductRate() {
		return productRate;
	}
	public void setProductRate(float productRate) {
		this.productRate = productRate;
	}
	public String getProductGroup() {
		return productGroup;
	}
	public void setProductGroup(String productGroup) {
		this.productGroup = productGroup;
	}
	public int getSalesMaintainId() {
		return salesMaintainId;
	}
	public void setSalesMaintainId(int salesMaintainId) {
		this.salesMaintainId = salesMaintainId;
	}
}
