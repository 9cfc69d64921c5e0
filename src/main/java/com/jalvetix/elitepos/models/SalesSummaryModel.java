/*
 * Holds one line of a sales summary per payment mode: an identifier field, the mode's name and its
 * total. All three are Strings, set by constructor or setters.
 */
package com.jalvetix.elitepos.models;

public class SalesSummaryModel {
	
	private String paymentModeN;
	private String paymentModeName; 
	/**
	 * The total is text, so callers parse it before doing any arithmetic.
	 */
	private String paymentModeTotal;
	
	public SalesSummaryModel(){
		
	}
		
	public SalesSummaryModel(String paymentModeN, String paymentModeName,
			String paymentModeTotal) {
		this.paymentModeN = paymentModeN;
		this.paymentModeName = paymentModeName;
		this.paymentModeTotal = paymentModeTotal;
	}
	
	public String getPaymentModeN() {
		return paymentModeN;
	}
	public void setPaymentModeN(String paymentModeN) {
		this.paymentModeN = paymentModeN;
	}
	public String getPaymentModeName() {
		return paymentModeName;
	}
	public void setPaymentModeName(String paymentModeName) {
		this.paymentModeName = paymentModeName;
	}
	public String getPaymentModeTotal() {
		return paymentModeTotal;
	}
	public void setPaymentModeTotal(String paymentModeTotal) {
		this.paymentModeTotal = paymentModeTotal;
	} 
	
	

}
