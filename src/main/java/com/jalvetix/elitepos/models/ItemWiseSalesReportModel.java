/*
 * Carries one row of an item-wise sales report: a product code and name with its total quantity
 * and total amount, filled by constructor or setters.
 */
package com.jalvetix.elitepos.models;

public class ItemWiseSalesReportModel {
	
	private String ProductCode;
	private String ProductName;
	/**
	 * Quantity and amount are kept as Strings, so this class does no arithmetic or formatting.
	 * Callers must parse them before summing or comparing.
	 */
	private String ProductTotalQTY;
	private String ProductTotalAMT;
			
	/**
	 * Empty constructor leaves all four fields null until the setters run.
	 */
	public ItemWiseSalesReportModel(){
		
	}		
		
	public ItemWiseSalesReportModel(String productCode, String productName,
			String productTotalQTY, String productTotalAMT) {
		
		ProductCode = productCode;
		ProductName = productName;
		ProductTotalQTY = productTotalQTY;
		ProductTotalAMT = productTotalAMT;
	}

	public String getProductCode() {
		return ProductCode;
	}
	public void setProductCode(String productCode) {
		ProductCode = productCode;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getProductTotalQTY() {
		return ProductTotalQTY;
	}
	public void setProductTotalQTY(String productTotalQTY) {
		ProductTotalQTY = productTotalQTY;
	}
	public String getProductTotalAMT() {
		return ProductTotalAMT;
	}
	public void setProductTotalAMT(String productTotalAMT) {
		ProductTotalAMT = productTotalAMT;
	}
	
}
