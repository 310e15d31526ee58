/*
 * Holds a log upload request made of a product name, contact email, description and an attachment
 * given as a name plus a data string, and serialises it to JSON with Gson under the SerializedName
 * keys. The fixed service fields tag every message with the logs service type and version.
 */
package uk.co.mivotor.utils.h;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** Class containing data sent in an ACR message. */
public final class AcrLogsData {

  private static final String SERVICE_TYPE = "logs";
  private static final String SERVICE_VERSION = "1.0";

  @SerializedName("service_type")
  private String serviceType = SERVICE_TYPE;

  @SerializedName("service_version")
  private String serviceVersion = SERVICE_VERSION;

  @SerializedName("product_name")
  private final String productName;

  @SerializedName("email")
  private final String email;

  @SerializedName("description")
  private final String description;

  @SerializedName("attachment_name")
  private final String attachmentName;

  /**
   * Carried as a plain string, so binary content has to be text-encoded by the caller before it
   * can sit in this single JSON value.
   */
  @SerializedName("attachment_data")
  private final String attachmentData;

  public AcrLogsData(
      final String productName,
      final String email,
      final String description,
      final String attachmentName,
      final String attachmentData) {
    this.productName = productName;
    this.email = email;
    this.description = description;
    this.attachmentName = attachmentName;
    this.attachmentData = attachmentData;
  }

  /**
   * Builds a new default Gson on each call; fields holding null are omitted from the output.
   */
  public final String toJson() {
    return new Gson().toJson(this);
  }

  @Override
  public final String toString() {
    return "AcrLogsData ["
        + "service_type="
        + serviceType
        + ", service_version="
        + serviceVersion
        + ", product_name="
        + productName
        + ", email="
        + email
        + ", description="
        + description
        + ", attachment_name="
        + attachmentName
        + ", attachment_type="
        + attachmentData
        + "]";
  }
}
