/*
 * Body part of a registration: the source data and the customer to register, sent under the keys
 * SourceData and Customer. It has no getters, so it is only built and serialised.
 */
package com.zenneto.ar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegisterParameters implements Serializable {

	private static final long serialVersionUID = 6195723860458931107L;

	@SerializedName("SourceData")
	@Expose
	private SourceData sourceData;
	@SerializedName("Customer")
	@Expose
	private Customer customer;

	public void setSourceData(SourceData sourceData) {
		this.sourceData = sourceData;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
}
