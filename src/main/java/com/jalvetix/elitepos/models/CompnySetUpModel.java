/*
 * Holds one company setup record: eleven text values (name, tag line, two address lines, city,
 * contact details and three registration-number strings), three float rates and one int flag. It
 * can be filled field by field after the empty constructor, or all at once through the
 * fifteen-argument constructor.
 */
package com.jalvetix.elitepos.models;

public class CompnySetUpModel {
	
	private String ResuarantName;
	private String TagLine;
	private String Addr1;
	private String Addr2;
	private String City;
	private String Phone;
	private String Email;
	private String Website;
	private String TinNo;
	private String CtcNo;
	private String ServiceTaxNo;
	
	private float Vat;
	private float AdVat;
	private float SrvTax;
	/**
	 * Plain int with no range check, so any value a caller stores is returned unchanged.
	 */
	private int IsInclude;
	
		
	
	/**
	 * Leaves every String null and every number zero; callers must set each field they later read.
	 */
	public CompnySetUpModel(){
		
	}
	
	/**
	 * Arguments are assigned in declaration order: eleven Strings, then the three floats, then the
	 * int. Swapping two same-typed arguments still compiles but silently puts values into the
	 * wrong fields.
	 */
	public CompnySetUpModel(String resuarantName, String tagLine,
			String addr1, String addr2, String city, String phone,
			String email, String website, String tinNo, String ctcNo,
			String serviceTaxNo, float vat, float adVat, float srvTax,
			int isInclude) {
		
		ResuarantName = resuarantName;
		TagLine = tagLine;
		Addr1 = addr1;
		Addr2 = addr2;
		City = city;
		Phone = phone;
		Email = email;
		Website = website;
		TinNo = tinNo;
		CtcNo = ctcNo;
		ServiceTaxNo = serviceTaxNo;
		Vat = vat;
		AdVat = adVat;
		SrvTax = srvTax;
		IsInclude = isInclude;
	}
	
	public String getResuarantName() {
		return ResuarantName;
	}
	public void setResuarantName(String resuarantName) {
		ResuarantName = resuarantName;
	}
	public String getTagLine() {
		return TagLine;
	}
	public void setTagLine(String tagLine) {
		TagLine = tagLine;
	}
	public String getAddr1() {
		return Addr1;
	}
	public void setAddr1(String addr1) {
		Addr1 = addr1;
	}
	public String getAddr2() {
		return Addr2;
	}
	public void setAddr2(String addr2) {
		Addr2 = addr2;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getWebsite() {
		return Website;
	}
	public void setWebsite(String website) {
		Website = website;
	}
	public String getTinNo() {
		return TinNo;
	}
	public void setTinNo(String tinNo) {
		TinNo = tinNo;
	}
	public String getCtcNo() {
		return CtcNo;
	}
	public void setCtcNo(String ctcNo) {
		CtcNo = ctcNo;
	}
	public String getServiceTaxNo() {
		return ServiceTaxNo;
	}
	public void setServiceTaxNo(String serviceTaxNo) {
		ServiceTaxNo = serviceTaxNo;
	}
	public float getVat() {
		return Vat;
	}
	public void setVat(float vat) {
		Vat = vat;
	}
	public float getAdVat() {
		return AdVat;
	}
	public void setAdVat(float adVat) {
		AdVat = adVat;
	}
	public float getSrvTax() {
		return SrvTax;
	}
	public void setSrvTax(float srvTax) {
		SrvTax = srvTax;
	}
	public int getIsInclude() {
		return IsInclude;
	}
	public void setIsInclude(int isInclude) {
		IsInclude = isInclude;
	}
	
	
}
