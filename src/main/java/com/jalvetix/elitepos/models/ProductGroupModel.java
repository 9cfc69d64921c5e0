/*
 * Holds one product group's id, name and delete flag, built whole or by setters.
 */
package com.jalvetix.elitepos.models;

public class ProductGroupModel {

	private int productGroupId;
	private String productGroupName;
	/**
	 * An int flag, not a boolean; this class gives its values no meaning and accepts any int.
	 */
	private int productGroupCanDelete;

	public ProductGroupModel() {
	}

	/**
	 * Arguments go id, name, flag; the two ints can be swapped without a compile error.
	 */
	public ProductGroupModel(int productGroupId, String productGroupName, int productGroupCanDelete) {
		this.productGroupId = productGroupId;
		this.productGroupName = productGroupName;
		this.productGroupCanDelete = productGroupCanDelete;
	}

	public int getProductGroupId() {
		return productGroupId;
	}
	public void setProductGroupId(int productGroupId) {
		this.productGroupId = productGroupId;
	}
	public String getProductGroupName() {
		return productGroupName;
	}
	public void setProductGroupName(String productGroupName) {
		this.productGroupName = productGroupName;
	}
	public int getProductGroupCanDelete() {
		return productGroupCanDelete;
	}
	public void setProductGroupCanDelete(int productGroupCanDelete) {
		this.productGroupCanDelete = productGroupCanDelete;
	}
}
