/*
 * Holds one product's data: code, name, group, pricing values, stock counts and int flags. It
 * declares no constructor, so the implicit one leaves numbers at zero and strings null until the
 * setters are called.
 */
package com.jalvetix.elitepos.models;

public class ProductModel {
	
	/**
	 * Flag held as int rather than boolean; nothing here limits it to particular values.
	 */
	private int isDelete ;
	private int currentStock;
	private String productCode;
	private String productName;
	private String productGroup;
	private float vat;
	private int isVatInclusive;
	private float salesRate;	
	private float PureRate;
	private int openingStock;
	private int isMaintainStock; 
	
	
	
	
	public int getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}
	public int getCurrentStock() {
		return currentStock;
	}
	public void setCurrentStock(int currentStock) {
		this.currentStock = currentStock;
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
	public String getProductGroup() {
		return productGroup;
	}
	public void setProductGroup(String productGroup) {
		this.productGroup = productGroup;
	}
	/**
	 * The float field is boxed into a Float on return.
	 */
	public Float getVat() {
		return vat;
	}
	/**
	 * Takes a boxed Float and unboxes it into the primitive field, so a null argument throws
	 * NullPointerException.
	 */
	public void setVat(Float vat) {
		this.vat = vat;
	}
	public int getIsVatInclusive() {
		return isVatInclusive;
	}
	public void setIsVatInclusive(int isVatInclusive) {
		this.isVatInclusive = isVatInclusive;
	}
	/**
	 * Sales rate and pure rate are independent fields; neither is derived from the other or from
	 * vat here.
	 */
	public float getSalesRate() {
		return salesRate;
	}
	public void setSalesRate(float salesRate) {
		this.salesRate = salesRate;
	}	
	public float getPureRate() {
		return PureRate;
	}
	public void setPureRate(float pureRate) {
		PureRate = pureRate;
	}
	/**
	 * Opening stock and current stock are stored separately; setting one never updates the other.
	 */
	public int getOpeningStock() {
		return openingStock;
	}
	public void setOpeningStock(int openingStock) {
		this.openingStock = openingStock;
	}
	public int getIsMaintainStock() {
		return isMaintainStock;
	}
	public void setIsMaintainStock(int isMaintainStock) {
		this.isMaintainStock = isMaintainStock;
	}
	
	

}
