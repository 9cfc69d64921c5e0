/*
 * Holds the summary of one sales return with the same fields as a sale summary: sid, total,
 * tendered amount, payment mode id and name, and a date string.
 */
package com.jalvetix.elitepos.models;

public class SalesMaintainReturnModel {

	private int sid;
	private float totalAmount;
	private float tenderAmount;
	private int paymentId;
	private String paymentName;
	/**
	 * The date is free text with no format parsed or enforced, and the payment id and name are not
	 * kept in step.
	 */
	private String date;

	public SalesMaintainReturnModel() {
	}

	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public float getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(float totalAmount) {
		this.totalAmount = totalAmount;
	}
	public float getTenderAmount() {
		return tenderAmount;
	}
	public void setTenderAmount(float tenderAmount) {
		this.tenderAmount = tenderAmount;
	}
	public int getPaymentId() {
		return paymentId;
	}
	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}
	public String getPaymentName() {
		return paymentName;
	}
	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
