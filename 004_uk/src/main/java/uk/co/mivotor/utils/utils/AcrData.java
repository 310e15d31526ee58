/*
 * Holds a crash report's details and turns them into JSON with Gson for sending. service_type and
 * service_version are always "acr" and "1.0" and use snake_case keys through @SerializedName. The
 * six constructor values keep their field names as JSON keys. toString lists the same fields for
 * logging.
 */
package uk.co.mivotor.utils.utils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@DontObfuscate(reason = "JSON")
public class AcrData {
	
	
	private static final String ACR_SERVICE_TYPE = "acr";
	private static final String ACR_SERVICE_VERSION = "1.0";
	
	/**
	 * These instance fields are serialised with their fixed values; the static constants
	 * themselves are not.
	 */
	@SerializedName("service_type")
	private String serviceType = ACR_SERVICE_TYPE;
	@SerializedName("service_version")
	private String serviceVersion = ACR_SERVICE_VERSION;
	private final String version;
	private final String build;
	private final String platform;
	private final String java;
	private final String thread;
	private final String stack;
	

	public AcrData(String version, String build, String platform, String java, String thread, String stack) {
		super();
		this.version = version;
		this.build = build;
		this.platform = platform;
		this.java = java;
		this.thread = thread;
		this.stack = stack;
	}

	/**
	 * A new Gson is built on each call. With default settings, any null field is left out of the
	 * output.
	 */
	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	

	@Override
	public String toString() {
		return "AcrData [service_type=" + serviceType + ", service_version=" + serviceVersion + ", version=" + version
				+ ", build=" + build + ", platform=" + platform + ", java=" + java + ", thread=" + thread + ", stack="
				+ stack + "]";
	}


}
