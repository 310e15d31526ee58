/*
 * Immutable JSON payload for a JVM crash record, sent with the constant service type "jvm_acr" and
 * version "1.0". The constructor sets every other field, and Gson writes them under the keys given
 * by SerializedName. toString lists every field in single quotes, so a null field shows as 'null'.
 */
package uk.co.mivotor.utils.g;

import com.google.gson.annotations.SerializedName;

public final class JvmAcrData {
  private static final String SERVICE_TYPE = "jvm_acr";
  private static final String SERVICE_VERSION = "1.0";

  @SerializedName("service_type")
  private final String serviceType = SERVICE_TYPE;

  @SerializedName("service_version")
  private final String serviceVersion = SERVICE_VERSION;

  @SerializedName("version")
  private final String version;

  @SerializedName("build")
  private final String build;

  @SerializedName("platform")
  private final String platform;

  @SerializedName("java")
  private final String java;

  @SerializedName("crash")
  private final String crash;

  @SerializedName("machine_id")
  private final String machineId;

  /*
   * Ctor - caller must provide fully populated field except
   * service type and version.
   */
  public JvmAcrData(String version, String build, String platform, String java, String crash, String id) {
    this.version = version;
    this.build = build;
    this.platform = platform;
    this.java = java;
    this.crash = crash;
    // The constructor's id argument is stored here and serialised under "machine_id", not "id".
    this.machineId = id;
  }

  @Override
  public final String toString() {
    StringBuilder b = new StringBuilder();
    b.append("JvmAcrData [");
    b.append("service_type='" + this.serviceType + "'");
    b.append(", service_version='" + this.serviceVersion + "'");
    b.append(", version='" + this.version + "'");
    b.append(", build='" + this.build + "'");
    b.append(", platform='" + this.platform + "'");
    b.append(", java='" + this.java + "'");
    b.append(", crash='" + this.crash + "'");
    b.append(", machine_id='" + this.machineId + "'");
    b.append("]");
    return b.toString();
  }
}
