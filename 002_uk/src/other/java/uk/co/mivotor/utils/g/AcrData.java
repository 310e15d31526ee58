package uk.co.mivotor.utils.g;

import com.google.gson.annotations.SerializedName;

/**
 * Data that will be sent to automatic crash reporter service.
 */
public final class AcrData {
  private static final String SERVICE_TYPE = "acr";
  private static final String SERVICE_VERSION = "1.0";

  /**
   * The service type and version are non-final constant fields so Gson writes them into every
   * report.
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

  /**
   * Serialised as machine_id; reportCrash always fills it from the id file in the base directory.
   */
  @SerializedName("machine_id")
  private final String machineId;

  /**
   * Constructor.
   *
   * @param version application version
   * @param build application build number
   * @param platform name of operating system
   * @param java version of java running the application
   * @param thread the thread that threw the error
   * @param stack stack trace of the crash
   * @param machineId unique machine id
   */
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
   * Lists every field under its JSON name, including the full stack, so the output can be long.
   */
  @Override
  public final String toString() {
    return "AcrData [service_type=" + serviceType + ", service_version=" + serviceVersion
        + ", version=" + version
        + ", build=" + build + ", platform=" + platform + ", java=" + java + ", thread=" + thread
        + ", stack=" + stack + ", machine_id=" + machineId + "]";
  }
}
