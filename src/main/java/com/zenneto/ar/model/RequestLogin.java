/*
 * Builds the JSON body for a login call, with LoginParameters under "Parameters". Each factory
 * copies the profile fields into a Facebook or Google object, adds a new SourceData from
 * SourceData.generate, and picks the matching LoginParameters constructor, so only that provider
 * is filled.
 */
package com.zenneto.ar.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestLogin implements Serializable {

	private static final long serialVersionUID = 8608412194847783541L;
	@SerializedName("Parameters")
	@Expose
	private LoginParameters parameters;

	public LoginParameters getParameters() {
		return parameters;
	}

	public void setParameters(LoginParameters parameters) {
		this.parameters = parameters;
	}

	public static RequestLogin generateWithFacebookData(Context ctx,
														String name,
														String surname,
														String email,
														String facebookId,
														String facebookToken) {
		Facebook fb = new Facebook();
		fb.setName(name);
		fb.setSurname(surname);
		fb.setEmail(email);
		fb.setFacebookId(facebookId);
		fb.setFacebookToken(facebookToken);
		// The website is sent as an empty string rather than left out.
		fb.setWebsite("");
		// The cover photo address is made by putting facebookId into the Graph picture format with
		// the large size. A null id would put the text "null" into the address.
		fb.setFotoPortada(String.format("https://graph.facebook.com/%s/picture?type=large", facebookId));

		RequestLogin request = new RequestLogin();
		request.setParameters(new LoginParameters(fb, SourceData.generate(ctx)));

		return request;
	}

	public static RequestLogin generateWithGoogleData(Context ctx,
													  String name,
													  String surname,
													  String email,
													  String googleId,
													  String googleToken,
													  String coverPhotoURL) {
		Google google = new Google();
		google.setName(name);
		google.setSurname(surname);
		google.setEmail(email);
		google.setGoogleId(googleId);
		google.setGoogleToken(googleToken);
		// Unlike the Facebook path, the Google cover photo address comes from the caller and is
		// not built here.
		google.setFotoPortada(coverPhotoURL);

		RequestLogin request = new RequestLogin();
		request.setParameters(new LoginParameters(google, SourceData.generate(ctx)));

		return request;
	}

}
