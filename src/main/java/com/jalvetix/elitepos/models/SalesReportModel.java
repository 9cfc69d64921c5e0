/*
 * Carries one sales report row: an id, a date, a total amount and a payment id and name. All are
 * kept as Strings, exactly as supplied.
 */
package com.jalvetix.elitepos.models;

public class SalesReportModel {
	
	private String id;
	private String Date; 
	/**
	 * Date and total are text, so sorting or summing them needs parsing by the caller.
	 */
	private String TotalAMT; 
	private String PaymenId;
	private String PaymenName;
	
	public SalesReportModel() {
		
	}

	public SalesReportModel(String id, String date, String totalAMT,
			String paymenId, String paymenName) {
		// Only runs Object's constructor; it adds nothing beyond the implicit call.
		super();
		this.id = id;
		Date = date;
		TotalAMT = totalAMT;
		PaymenId = paymenId;
		PaymenName = paymenName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getTotalAMT() {
		return TotalAMT;
	}

	public void setTotalAMT(String totalAMT) {
		TotalAMT = totalAMT;
	}

	public String getPaymenId() {
		return PaymenId;
	}

	public void setPaymenId(String paymenId) {
		PaymenId = paymenId;
	}

	public String getPaymenName() {
		return PaymenName;
	}

	public void setPaymenName(String paymenName) {
		PaymenName = paymenName;
	}
	
	

}
