/*
 * Carries one purchase's header: the vendor, dates, invoice number, payment mode, remarks and the
 * amounts of the bill. Only the no-argument constructor exists, so ints and floats start at 0 and
 * strings at null until a setter runs. No value is computed or checked here; every amount is
 * stored exactly as the caller supplies it.
 */
package com.jalvetix.elitepos.models;

public class PurchaseMasterModel {

	private int purchaseId;
	private int vendorId;
	/**
	 * Kept beside vendorId; nothing here keeps the name in step with the id.
	 */
	private String vendorName;
	/**
	 * Dates are plain strings, so no format is enforced, and comparing them orders them by text,
	 * not by time.
	 */
	private String postingDate;
	private String invoiceNo;
	private String vendroInvoiceDate;
	private int paymentModeId;
	/**
	 * As with the vendor, the name is held separately from paymentModeId, and the two are not tied
	 * together.
	 */
	private String paymentModeName;
	private String remarks;
	private float discAmt;
	private float tax1Amt;
	private float tax2Amt;
	private float tax3Amt;
	private float otherAddAmt;
	private float otherLessdAmt;
	/**
	 * grossAmt and netAmt are independent fields; netAmt is not derived here from gross, discount,
	 * taxes and the other additions or deductions.
	 */
	private float grossAmt;
	private float netAmt;

	public PurchaseMasterModel() {
	}

	public int getPurchaseId() {
		return purchaseId;
	}
	public void setPurchaseId(int purchaseId) {
		this.purchaseId = purchaseId;
	}
	public int getVendorId() {
		return vendorId;
	}
	public void setVendorId(int vendorId) {
		this.vendorId = vendorId;
	}
	public String getVendorName() {
		return vendorName;
	}
	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}
	public String getPostingDate() {
		return postingDate;
	}
	public void setPostingDate(String postingDate) {
		this.postingDate = postingDate;
	}
	public String getInvoiceNo() {
		return invoiceNo;
	}
	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}
	public String getVendroInvoiceDate() {
		return vendroInvoiceDate;
	}
	public void setVendroInvoiceDate(String vendroInvoiceDate) {
		this.vendroInvoiceDate = vendroInvoiceDate;
	}
	public int getPaymentModeId() {
		return paymentModeId;
	}
	public String getPaymentModeName() {
		return paymentModeName;
	}
	public void setPaymentModeName(String paymentModeName) {
		this.paymentModeName = paymentModeName;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public float getDiscAmt() {
		return discAmt;
	}
	public void setDiscAmt(float discAmt) {
		this.discAmt = discAmt;
	}
	public float getTax1Amt() {
		return tax1Amt;
	}
	public void setTax1Amt(float tax1Amt) {
		this.tax1Amt = tax1Amt;
	}
	public float getTax2Amt() {
		return tax2Amt;
	}
	public void setTax2Amt(float tax2Amt) {
		this.tax2Amt = tax2Amt;
	}
	public float getTax3Amt() {
		return tax3Amt;
	}
	public void setTax3Amt(float tax3Amt) {
		this.tax3Amt = tax3Amt;
	}
	public float getOtherAddAmt() {
		return otherAddAmt;
	}
	public void setOtherAddAmt(float otherAddAmt) {
		this.otherAddAmt = otherAddAmt;
	}
	public float getOtherLessdAmt() {
		return otherLessdAmt;
	}
	public void setOtherLessdAmt(float otherLessdAmt) {
		this.otherLessdAmt = otherLessdAmt;
	}
	public float getGrossAmt() {
		return grossAmt;
	}
	public void setGrossAmt(float grossAmt) {
		this.grossAmt = grossAmt;
	}
	public float getNetAmt() {
		return netAmt;
	}
	public void setNetAmt(float netAmt) {
		this.netAmt = netAmt;
	}
}
