/*
 * Holds one stock-summary row for a product: code and name plus four int counts (opening, receipt,
 * sales and closing). All values are set through the constructor or setters.
 */
package com.jalvetix.elitepos.models;

public class StockSummaryModel {
	
	private String productCode;
	private String productName;
	private int opStock;
	private int receipt;
	private int sales;
	/**
	 * Stored exactly as passed. The class never derives it from the other three counts, so keeping
	 * them consistent is the caller's job.
	 */
	private int clStock;
	
	
	public StockSummaryModel(){
		
	}
	
	/**
	 * The four ints share a type, so argument order (opening, receipt, sales, closing) must be
	 * kept.
	 */
	public StockSummaryModel(String productCode, String productName,
			int opStock, int receipt, int sales, int clStock) {
		this.productCode = productCode;
		this.productName = productName;
		this.opStock = opStock;
		this.receipt = receipt;
		this.sales = sales;
		this.clStock = clStock;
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
	public int getOpStock() {
		return opStock;
	}
	public void setOpStock(int opStock) {
		this.opStock = opStock;
	}
	public int getReceipt() {
		return receipt;
	}
	public void setReceipt(int receipt) {
		this.receipt = receipt;
	}
	public int getSales() {
		return sales;
	}
	public void setSales(int sales) {
		this.sales = sales;
	}
	public int getClStock() {
		return clStock;
	}
	public void setClStock(int clStock) {
		this.clStock = clStock;
	}
		
	

}
