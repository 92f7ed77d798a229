/*
 * Describes the calling client in every login, registration and tracking request. generate makes a
 * new instance on each call, so the IP from NetworkUtils.getIP is read again for each request.
 */
package com.zenneto.ar.model;

import android.content.Context;

import com.zenneto.ar.utils.network.NetworkUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SourceData implements Serializable {

	private static final long serialVersionUID = -1290359297333251400L;

	@SerializedName("Ip")
	@Expose
	private String ip;
	@SerializedName("SourceVersion")
	@Expose
	private String sourceVersion;
	@SerializedName("SourceName")
	@Expose
	private String sourceName;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getSourceVersion() {
		return sourceVersion;
	}

	public void setSourceVersion(String sourceVersion) {
		this.sourceVersion = sourceVersion;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	/**
	 * The source name and version are fixed literals here, separate from the app's package
	 * version.
	 */
	public static SourceData generate(Context ctx) {
		SourceData sourceData = new SourceData();
		sourceData.setIp(NetworkUtils.getIP(ctx));
		sourceData.setSourceName("android");
		sourceData.setSourceVersion("1.1.5");
		return sourceData;
	}

}
