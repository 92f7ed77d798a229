/*
 * Holds a customer record exchanged as JSON. Gson maps each field by its @SerializedName, so
 * cellPhone travels as "PhoneNumber", while googleData and facebookData have no such annotation
 * and keep their Java field names as keys. RequestRegister fills one through its setters, and
 * ResponseLogin reads one from "ResponseEntity".
 */
package com.zenneto.ar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigInteger;

public class Customer implements Serializable {

	private static final long serialVersionUID = 1810165736704834871L;

	/**
	 * A BigInteger holds ids larger than the long range without overflow; it stays null until it
	 * is set or read from JSON.
	 */
	@SerializedName("Id")
	@Expose
	private BigInteger id;
	/**
	 * Both login ids are primitive ints, so a missing value reads as 0; RequestRegister sends 0
	 * for the provider that is not in use.
	 */
	@SerializedName("IdFacebookLogin")
	@Expose
	private int idFacebookLogin;
	@SerializedName("IdGoogleLogin")
	@Expose
	private int idGoogleLogin;
	@SerializedName("Name")
	@Expose
	private String name;
	@SerializedName("Surname")
	@Expose
	private String surname;
	@SerializedName("Email")
	@Expose
	private String email;
	@SerializedName("PhoneNumber")
	@Expose
	private String cellPhone;

	@Expose
	private Google googleData;
	@Expose
	private Facebook facebookData;

	/**
	 * Gson can use this no-argument constructor when it builds instances from JSON.
	 */
	public Customer() {
	}

	public Customer(String name, String surname, String email) {
		this.name = name;
		this.surname = surname;
		this.email = email;
	}

	/**
	 * Also stores the phone, which is sent as "PhoneNumber".
	 */
	public Customer(String name, String surname, String email, String phone) {
		this.name = name;
		this.surname = surname;
		this.email = email;
		this.cellPhone = phone;
	}

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger id) {
		this.id = id;
	}

	public int getIdFacebookLogin() {
		return idFacebookLogin;
	}

	public void setIdFacebookLogin(int idFacebookLogin) {
		this.idFacebookLogin = idFacebookLogin;
	}

	public int getIdGoogleLogin() {
		return idGoogleLogin;
	}

	public void setIdGoogleLogin(int idGoogleLogin) {
		this.idGoogleLogin = idGoogleLogin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public Facebook getFacebookData() {
		return facebookData;
	}

	public void setFacebookData(Facebook facebookData) {
		this.facebookData = facebookData;
	}

	public Google getGoogleData() {
		return googleData;
	}

	public void setGoogleData(Google googleData) {
		this.googleData = googleData;
	}

	/**
	 * Returns the constant boxed as a Long.
	 */
	public static Long getSerialVersionUID() {
		return serialVersionUID;
	}
}
