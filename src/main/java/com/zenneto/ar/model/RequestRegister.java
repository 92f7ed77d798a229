/*
 * Builds the registration request body: a RegisterParameters under "Parameters" that holds
 * SourceData and a Customer. The Facebook and Google factories both call generate and pass 0 as
 * the id of the other provider, so that id is always 0 in requests they create.
 */
package com.zenneto.ar.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestRegister implements Serializable {

	private static final long serialVersionUID = -8000549092447432665L;

	@SerializedName("Parameters")
	@Expose
	private RegisterParameters parameters;

	public RegisterParameters getParameters() {
		return parameters;
	}

	public void setParameters(RegisterParameters parameters) {
		this.parameters = parameters;
	}

	/**
	 * The provider id here is an int, stored in the Customer's int login field, while RequestLogin
	 * takes provider ids as strings.
	 */
	public static RequestRegister generateWithFacebookData(Context ctx,
														   String name,
														   String surname,
														   String email,
														   String cellPhoneNumber,
														   int facebookId) {
		return generate(ctx, name, surname, email, cellPhoneNumber, facebookId, 0);
	}

	public static RequestRegister generateWithGoogleData(Context ctx,
														 String name,
														 String surname,
														 String email,
														 String cellPhoneNumber,
														 int googleId) {
		return generate(ctx, name, surname, email, cellPhoneNumber, 0, googleId);
	}

	/**
	 * Leaves the Customer's own id unset (null). Example: generate(ctx, n, s, e, p, 0, 42) sends
	 * IdFacebookLogin 0 and IdGoogleLogin 42.
	 */
	public static RequestRegister generate(Context ctx,
										   String name,
										   String surname,
										   String email,
										   String cellPhoneNumber,
										   int facebookId,
										   int googleId) {
		RegisterParameters rParams = new RegisterParameters();
		rParams.setSourceData(SourceData.generate(ctx));

		Customer customer = new Customer();
		customer.setName(name);
		customer.setSurname(surname);
		customer.setCellPhone(cellPhoneNumber);
		customer.setEmail(email);
		customer.setIdFacebookLogin(facebookId);
		customer.setIdGoogleLogin(googleId);

		rParams.setCustomer(customer);
		RequestRegister request = new RequestRegister();
		request.setParameters(rParams);

		return request;
	}

}
