/*
 * Holds one vendor's contact and tax-registration details, built in one call or filled field by
 * field. Nothing is validated or normalised; every value is kept as given.
 */
package com.jalvetix.elitepos.models;

public class VendorModel {

	/**
	 * Stays 0 when the empty constructor is used and no setter runs.
	 */
	private int vendorId;
	private String name;
	private String addr1;
	private String addr2;
	private String city;
	/**
	 * The phone is text, so leading zeros and symbols such as + survive as entered.
	 */
	private String phone;
	private String email;
	private String website;
	/**
	 * tinNo, cstNo and srvTaxNo are free strings with no format check.
	 */
	private String tinNo;
	private String cstNo;
	private String srvTaxNo;

	public VendorModel() {
	}

	/**
	 * Ten String arguments follow the id in this order: name, addr1, addr2, city, phone, email,
	 * website, tinNo, cstNo, srvTaxNo. Swapping two still compiles, so callers must keep this
	 * order.
	 */
	public VendorModel(int vendorId, String name, String addr1, String addr2, String city, String phone, String email, String website, String tinNo, String cstNo, String srvTaxNo) {
		this.vendorId = vendorId;
		this.name = name;
		this.addr1 = addr1;
		this.addr2 = addr2;
		this.city = city;
		this.phone = phone;
		this.email = email;
		this.website = website;
		this.tinNo = tinNo;
		this.cstNo = cstNo;
		this.srvTaxNo = srvTaxNo;
	}

	public int getVendorId() {
		return vendorId;
	}
	public void setVendorId(int vendorId) {
		this.vendorId = vendorId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddr1() {
		return addr1;
	}
	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}
	public String getAddr2() {
		return addr2;
	}
	public void setAddr2(String addr2) {
		this.addr2 = addr2;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getTinNo() {
		return tinNo;
	}
	public void setTinNo(String tinNo) {
		this.tinNo = tinNo;
	}
	public String getCstNo() {
		return cstNo;
	}
	public void setCstNo(String cstNo) {
		this.cstNo = cstNo;
	}
	public String getSrvTaxNo() {
		return srvTaxNo;
	}
	public void setSrvTaxNo(String srvTaxNo) {
		this.srvTaxNo = srvTaxNo;
	}
}
