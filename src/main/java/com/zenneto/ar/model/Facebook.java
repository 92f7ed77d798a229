/*
 * Gson body part holding the Facebook user's data, written under the capitalised keys given in
 * @SerializedName. It has only setters, so it is built and serialised but never read back here.
 * @Expose matters only to a Gson built with excludeFieldsWithoutExposeAnnotation, and the fixed
 * serialVersionUID keeps Java serialisation stable when fields change.
 */
package com.zenneto.ar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Facebook account data sent with a login.
 */
public class Facebook implements Serializable {

	private static final long serialVersionUID = -3318561929337306264L;

	@SerializedName("Name")
	@Expose
	private String name;
	@SerializedName("Surname")
	@Expose
	private String surname;
	@SerializedName("Email")
	@Expose
	private String email;
	@SerializedName("FacebookId")
	@Expose
	private String facebookId;
	@SerializedName("FacebookToken")
	@Expose
	private String facebookToken;
	@SerializedName("Website")
	@Expose
	private String website;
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

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public void setFacebookToken(String facebookToken) {
		this.facebookToken = facebookToken;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setFotoPortada(String fotoPortada) {
		this.fotoPortada = fotoPortada;
	}
}
