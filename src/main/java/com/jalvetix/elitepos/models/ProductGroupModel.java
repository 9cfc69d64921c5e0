package com.jalvetix.elitepos.models;

public class ProductGroupModel {

	private int productId;
	private String productName;
	private int productGroupCanDelete;

	public ProductGroupModel() {
	}

	public ProductGroupModel(int productId, String productName, int productGroupCanDelete) {
		this.productId = productId;
		this.productName = productName;
		this.productGroupCanDelete = productGroupCanDelete;
	}

	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public int getProductGroupCanDelete() {
		return productGroupCanDelete;
	}
	public void setProductGroupCanDelete(int productGroupCanDelete) {
		this.productGroupCanDelete = productGroupCanDelete;
	}
}
