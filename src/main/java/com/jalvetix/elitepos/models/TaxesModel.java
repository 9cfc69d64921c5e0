/*
 * Holds one tax's id, name and displayOrder, built whole or through setters.
 */
package com.jalvetix.elitepos.models;

public class TaxesModel {

	private int id;
	private String taxName;
	/**
	 * Only stores the order value; nothing here sorts by it or keeps the values unique.
	 */
	private int displayOrder;

	public TaxesModel() {
	}

	public TaxesModel(int id, String taxName, int displayOrder) {
		this.id = id;
		this.taxName = taxName;
		this.displayOrder = displayOrder;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTaxName() {
		return taxName;
	}
	public void setTaxName(String taxName) {
		this.taxName = taxName;
	}
	public int getDisplayOrder() {
		return displayOrder;
	}
	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
}
