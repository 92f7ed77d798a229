/*
 * Receives the registration reply from JSON. All fields are boxed, so missing keys stay null.
 * registeredId is a BigInteger, the same type as Customer.id and the userId of
 * RequestTrackLog.generate, so it can be passed to either without conversion.
 */
package com.zenneto.ar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigInteger;

public class ResponseRegister implements Serializable {

	private static final long serialVersionUID = -4540285341739835448L;

	@SerializedName("StatusCode")
	@Expose
	private Integer statusCode;
	@SerializedName("Message")
	@Expose
	private String message;
	@SerializedName("RegisteredId")
	@Expose
	private BigInteger registeredId;
	@SerializedName("ErrorId")
	@Expose
	private Integer errorId;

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

	public BigInteger getRegisteredId() {
		return registeredId;
	}

	public void setRegisteredId(BigInteger registeredId) {
		this.registeredId = registeredId;
	}

	public Integer getErrorId() {
		return errorId;
	}

	public void setErrorId(Integer errorId) {
		this.errorId = errorId;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
