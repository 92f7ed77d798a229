/*
 * Gson body part holding the Google user's data, with each field sent under the key in its
 * @SerializedName. It only has setters. A field left unset stays null, and a Gson with default
 * settings leaves null fields out of the JSON, so the API does not receive that key at all.
 */
package com.zenneto.ar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Google account data sent with a login.
 */
public class Google implements Serializable {

	private static final long serialVersionUID = 2304783290217853102L;

	@SerializedName("Name")
	@Expose
	private String name;
	@SerializedName("Surname")
	@Expose
	private String surname;
	@SerializedName("Email")
	@Expose
	private String email;
	@SerializedName("GoogleId")
	@Expose
	private String googleId;
	@SerializedName("GoogleToken")
	@Expose
	private String googleToken;
	@SerializedName("FotoPortada")
	@Expose
	private String fotoPortada;

	public void setName(String name) {
		this.name = name;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGoogleId(String googleId) {
		this.googleId = googleId;
	}

	public void setGoogleToken(String googleToken) {
		this.googleToken = googleToken;
	}

	public void setFotoPortada(String fotoPortada) {
		this.fotoPortada = fotoPortada;
	}
}
