/*
 * Holds a uid and pwd pair exactly as passed in, built whole or through setters after the empty
 * constructor.
 */
package com.jalvetix.elitepos.models;

public class UserModel {

	private String uid;
	private String pwd;

	public UserModel() {
	}

	public UserModel(String uid, String pwd) {
		this.uid = uid;
		this.pwd = pwd;
	}

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
