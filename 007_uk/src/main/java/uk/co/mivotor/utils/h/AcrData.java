/*
 * Holds the fields of an application crash report and turns them into JSON with Gson, where each
 * field's SerializedName annotation gives its key. The two service fields are preset to fixed
 * values, so every serialised report carries the same type tag and version alongside the values
 * the caller passes in.
 */
package uk.co.mivotor.utils.h;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/** Class containing data sent in an ACR message. */
public final class AcrData {

  private static final String SERVICE_TYPE = "acr";
  private static final String SERVICE_VERSION = "1.0";

  /**
   * An instance field rather than a static one, so Gson writes it out; Gson skips static fields by
   * default.
   */
  @SerializedName("service_type")
  private String serviceType = SERVICE_TYPE;

  @SerializedName("service_version")
  private String serviceVersion = SERVICE_VERSION;

  @SerializedName("version")
  private final String version;

  @SerializedName("build")
  private final String build;

  @SerializedName("platform")
  private final String platform;

  @SerializedName("java")
  private final String java;

  @SerializedName("thread")
  private final String thread;

  @SerializedName("stack")
  private final String stack;

  @SerializedName("machine_id")
  private final String machineId;

  public AcrData(
      final String version,
      final String build,
      final String platform,
      final String java,
      final String thread,
      final String stack,
      final String machineId) {
    this.version = version;
    this.build = build;
    this.platform = platform;
    this.java = java;
    this.thread = thread;
    this.stack = stack;
    this.machineId = machineId;
  }

  /**
   * Builds a new default Gson on each call; under those defaults any field holding null is left
   * out of the output.
   */
  public final String toJson() {
    return new Gson().toJson(this);
  }

  @Override
  public final String toString() {
    // Labels each value with its JSON key name, so log lines read like the serialised form.
    return "AcrData ["
        + "service_type="
        + serviceType
        + ", service_version="
        + serviceVersion
        + ", version="
        + version
        + ", build="
        + build
        + ", platform="
        + platform
        + ", java="
        + java
        + ", thread="
        + thread
        + ", stack="
        + stack
        + ", machine_id="
        + machineId
        + "]";
  }
}
