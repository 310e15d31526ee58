/*
 * Immutable payload for a JVM crash report. toJson serialises every instance field with Gson,
 * including the fixed service type and version, using the field names as keys, so the snake_case
 * names are the JSON keys.
 */
package uk.co.mivotor.utils.crash;

import com.google.gson.Gson;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class JvmAcrData {

  private static final String ACR_SERVICE_TYPE = "jvm_acr";
  private static final String ACR_SERVICE_VERSION = "1.0";
  /**
   * These are instance fields rather than static ones because Gson skips static fields by default;
   * this way both constants appear in every JSON object.
   */
  private final String service_type = ACR_SERVICE_TYPE;
  private final String service_version = ACR_SERVICE_VERSION;
  private final String version;
  private final String build;
  private final String platform;
  private final String java;
  private final String crash;
  private final String machine_id;

  public JvmAcrData(
      final String version,
      final String build,
      final String platform,
      final String java,
      final String crash,
      final String machine_id) {
    this.version = version;
    this.build = build;
    this.platform = platform;
    this.java = java;
    this.crash = crash;
    this.machine_id = machine_id;
  }

  public String toJson() {
    Gson gson = new Gson();
    return gson.toJson(this);
  }

  @Override
  public String toString() {
    return "JvmAcrData [service_type='" + service_type + '\'' + ", service_version='"
        + service_version + '\'' + ", version='" + version + '\'' + ", build='" + build + '\''
        + ", platform='" + platform + '\'' + ", java='" + java + '\'' + ", crash='" + crash + '\''
        + ", machine_id='" + machine_id + '\'' + ']';
  }
}
