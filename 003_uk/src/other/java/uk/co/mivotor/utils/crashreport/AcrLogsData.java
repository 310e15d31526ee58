/*
 * Carries a log upload request as an immutable record: product, user email, description and a
 * named attachment. Gson serializes it using the @SerializedName keys, with the service type fixed
 * to "logs" and the version to "1.0".
 */
package uk.co.mivotor.utils.crashreport;

import com.google.gson.annotations.SerializedName;

public final class AcrLogsData {
    /**
     * The constructor copies these constants into every instance, so the serialized JSON always
     * carries service_type "logs" and service_version "1.0", whatever the caller passes.
     */
    private final static String DEFAULT_SERVICE_TYPE = "logs";
    private final static String DEFAULT_SERVICE_VERSION = "1.0";

    @SerializedName("service_type")
    private String serviceType;

    @SerializedName("service_version")
    private String serviceVersion;

    @SerializedName("product_name")
    private final String productName;

    @SerializedName("email")
    private final String email;

    @SerializedName("description")
    private final String description;

    @SerializedName("attachment_name")
    private final String attachmentName;

    @SerializedName("attachment_data")
    private final String attachmentData;

    /**
     * Arguments are stored unchecked, so a null stays null, and Gson by default leaves it out of
     * the JSON.
     */
    public AcrLogsData(String productName, String email, String description,
                       String attachmentName, String attachmentData) {
        this.serviceType = DEFAULT_SERVICE_TYPE;
        this.serviceVersion = DEFAULT_SERVICE_VERSION;
        this.productName = productName;
        this.email = email;
        this.description = description;
        this.attachmentName = attachmentName;
        this.attachmentData = attachmentData;
    }

    @Override
    public final String toString() {
        return "AcrLogsData [service_type=" + serviceType + ", service_version=" + serviceVersion + ", product_name="
                + productName + ", email=" + email + ", description=" + description + ", attachment_name="
                + attachmentName + ", attachment_type=" + attachmentData + "]";
    }

}
