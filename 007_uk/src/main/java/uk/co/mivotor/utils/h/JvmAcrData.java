/*
 * Holds the fields of a JVM crash report, namely version, build, platform, Java details, the crash
 * text and a machine id, and serialises them to JSON with Gson under the SerializedName keys. The
 * service fields are fixed to a JVM-specific type tag and version, so the receiver can tell these
 * reports apart from the other report kinds.
 */
package uk.co.mivotor.utils.h;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** Class containing data sent in an ACR message. */
public final class JvmAcrData {

  private static final String SERVICE_TYPE = "jvm_acr";
  private static final String SERVICE_VERSION = "1.0";

  /**
   * An instance field rather than a static one, so Gson includes it in the output; its value is
   * the same for every instance.
   */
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

  public JvmAcrData(
      final String version,
      final String build,
      final String platform,
      final String java,
      final String crash,
      final String machineId) {
    this.version = version;
    this.build = build;
    this.platform = platform;
    this.java = java;
    this.crash = crash;
    this.machineId = machineId;
  }

  /**
   * Serialises with a new default Gson on each call; fields holding null are left out of the JSON.
   */
  public final String toJson() {
    return new Gson().toJson(this);
  }

  @Override
  public final String toString() {
    // Wraps each value in single quotes, so a null field appears as 'null' and an empty one as ''.
    return "JvmAcrData ["
        + "service_type='"
        + serviceType
        + '\''
        + ", service_version='"
        + serviceVersion
        + '\''
        + ", version='"
        + version
        + '\''
        + ", build='"
        + build
        + '\''
        + ", platform='"
        + platform
        + '\''
        + ", java='"
        + java
        + '\''
        + ", crash='"
        + crash
        + '\''
        + ", machine_id='"
        + machineId
        + '\''
        + ']';
  }
}
