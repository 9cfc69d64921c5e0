/*
 * Holds one payment mode as id, name and systemDef. It is filled either through the three-argument
 * constructor or by setters after the empty one, and nothing here validates the values.
 */
package com.jalvetix.elitepos.models;

public class PaymentModeModel {

	private int id;
	private String name;
	private String systemDef;

	public PaymentModeModel() {
	}

	public PaymentModeModel(int id, String name, String systemDef) {
		this.id = id;
		this.name = name;
		this.systemDef = systemDef;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSystemDef() {
		return systemDef;
	}
	public void setSystemDef(String systemDef) {
		this.systemDef = systemDef;
	}
}
