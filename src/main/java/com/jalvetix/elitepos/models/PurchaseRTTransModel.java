/*
 * Holds one line of a purchase return as settable fields: two int ids, the product's String id and
 * name, an int quantity and a float rate.
 */
package com.jalvetix.elitepos.models;

public class PurchaseRTTransModel {

	private int transId;
	private int masterId;
	private String productId;
	private String productName;
	/**
	 * The quantity is an int, so fractional amounts cannot be held. No line value is stored; one
	 * would come from quantity times rate, for example 3 × 12.5 = 37.5.
	 */
	private int productQty;
	private float productRate;

	public PurchaseRTTransModel() {
	}

	public int getTransId() {
		return transId;
	}
	public void setTransId(int transId) {
		this.transId = transId;
	}
	public int getMasterId() {
		return masterId;
	}
	public void setMasterId(int masterId) {
		this.masterId = masterId;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public int getProductQty() {
		return productQty;
	}
	public void setProductQty(int productQty) {
		this.productQty = productQty;
	}
	public float getProductRate() {
		return productRate;
	}
	public void setProductRate(float productRate) {
		this.productRate = productRate;
	}
}
