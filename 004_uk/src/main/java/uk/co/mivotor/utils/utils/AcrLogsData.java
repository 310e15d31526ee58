/*
 * Holds a log-submission request and turns it into JSON with Gson. It has the same two service
 * fields as the crash payload, but the type is "logs". The five constructor values (product name,
 * email, description, attachment name and attachment data) each get a snake_case key through
 * @SerializedName. The object cannot change after it is built, so toJson gives the same output on
 * every call.
 */
package uk.co.mivotor.utils.utils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@DontObfuscate(reason = "JSON")
public class AcrLogsData {
	
	private static final String ACR_LOGS_SERVICE_TYPE = "logs";
	private static final String ACR_LOGS_SERVICE_VERSION = "1.0";
	
	@SerializedName("service_type")
	private String mServiceType = ACR_LOGS_SERVICE_TYPE;
	@SerializedName("service_version")
	private String mServiceVersion = ACR_LOGS_SERVICE_VERSION;
	@SerializedName("product_name")
	private final String mProductName;
	@SerializedName("email")
	private final String mEmail;
	@SerializedName("description")
	private final String mDescription;
	@SerializedName("attachment_name")
	private final String mAttachmentName;
	/**
	 * The attachment is carried as a plain JSON string value.
	 */
	@SerializedName("attachment_data")
	private final String mAttachmentData;
	

	public AcrLogsData(String productName, String email, String description, String attachmentName, String attachmentData) {
		super();
		mProductName = productName;
		mEmail = email;
		mDescription = description;
		mAttachmentName = attachmentName;
		mAttachmentData = attachmentData;
	}

	/**
	 * With default Gson settings, null fields such as a missing email are left out, not written as
	 * null.
	 */
	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	


	@Override
	public String toString() {
		return "AcrData [service_type=" + mServiceType + ", service_version=" + mServiceVersion + ", product_name=" + mProductName + ", email=" + mEmail
				+ ", description=" + mDescription + ", attachment_name=" + mAttachmentName + ", attachment_type="
				+ mAttachmentData + "]";
	}


}
