package uk.co.mivotor.utils.g;

import com.google.gson.annotations.SerializedName;

/** Service data for ACR Logs. */
public final class AcrLogsData {

  /**
   * These constants tell the ACR server which kind of payload it is receiving.
   */
  private static final String SERVICE_TYPE = "logs";
  private static final String SERVICE_VERSION = "1.0";

  @SerializedName("service_type")
  private String serviceType = SERVICE_TYPE;

  @SerializedName("service_version")
  private String serviceVersion = SERVICE_VERSION;

  // name of the product
  @SerializedName("product_name")
  private final String productName;

  // email of the user lodging an issue
  @SerializedName("email")
  private final String email;

  // description of the logs being attached
  @SerializedName("description")
  private final String description;

  // name of the attachment
  @SerializedName("attachment_name")
  private final String attachmentName;

  // the base 64 encoded zip data
  @SerializedName("attachment_data")
  private final String attachmentData;

  /*
  * Ctor - caller must provide fully populated field except
  * service type and version.
  */
  public AcrLogsData(String product, String userEmail, String desc, String attachName, String attachData) {
    this.productName = product;
    this.email = userEmail;
    this.description = desc;
    this.attachmentName = attachName;
    this.attachmentData = attachData;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("AcrLogsData [");
    builder.append("service_type=" + this.serviceType);
    builder.append(", service_version=" + this.serviceVersion);
    builder.append(", product_name=" + this.productName);
    builder.append(", email=" + this.email);
    builder.append(", description=" + this.description);
    builder.append(", attachment_name=" + this.attachmentName);
    // The label says attachment_type, but the value is the full base64 attachment data.
    builder.append(", attachment_type=" + this.attachmentData);
    builder.append("]");
    return builder.toString();
  }
}
