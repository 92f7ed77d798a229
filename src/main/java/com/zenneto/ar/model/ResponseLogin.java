/*
 * Receives the login reply: Gson fills the status, message, registered id and error id, and reads
 * the customer from "ResponseEntity". Every field is a boxed type or an object, so any key missing
 * from the JSON stays null; check before unboxing.
 */
package com.zenneto.ar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseLogin implements Serializable {

	private static final long serialVersionUID = -4379383587775146875L;

	@SerializedName("StatusCode")
	@Expose
	private Integer statusCode;
	@SerializedName("Message")
	@Expose
	private String message;
	@SerializedName("ResponseEntity")
	@Expose
	private Customer customer;
	/**
	 * registeredId is an Integer here, while ResponseRegister and Customer use BigInteger for ids.
	 */
	@SerializedName("RegisteredId")
	@Expose
	private Integer registeredId;
	@SerializedName("ErrorId")
	@Expose
	private Integer errorId;

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Integer getRegisteredId() {
		return registeredId;
	}

	public void setRegisteredId(Integer registeredId) {
		this.registeredId = registeredId;
	}

	public Integer getErrorId() {
		return errorId;
	}

	public void setErrorId(Integer errorId) {
		this.errorId = errorId;
	}

}
