/*
 * Models an application failure report that is filled in through chained setters, each returning
 * the same instance, and converted to and from JSON with Gson. fromJson turns malformed text into
 * an empty Optional instead of an exception, and the getters wrap fields that may be absent in
 * Optional. toString renders a readable multi-line block for logs or display.
 */
package uk.co.mivotor.utils.h;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Optional;

/** Application failure report. */
public class CrashReport {

  @SerializedName("version")
  private String version;

  @SerializedName("build")
  private String build;

  @SerializedName("platform")
  private String platform;

  @SerializedName("java")
  private String java;

  @SerializedName("pid")
  private String pid;

  @SerializedName("details")
  private String details;

  @SerializedName("signature")
  private String signature;

  /**
   * Each setter mutates this object and returns it, so one instance can be filled in a single
   * chained expression; calling a setter twice keeps the last value.
   */
  public final CrashReport version(final String version) {
    this.version = version;
    return this;
  }

  public final CrashReport build(final String build) {
    this.build = build;
    return this;
  }

  public final CrashReport platform(final String platform) {
    this.platform = platform;
    return this;
  }

  public final CrashReport java(final String java) {
    this.java = java;
    return this;
  }

  public final CrashReport pid(final String pid) {
    this.pid = pid;
    return this;
  }

  public final CrashReport details(final String details) {
    this.details = details;
    return this;
  }

  public final CrashReport signature(final String signature) {
    this.signature = signature;
    return this;
  }

  /**
   * Empty when the field was never set or was missing from the parsed JSON.
   */
  public final Optional<String> getBuild() {
    return Optional.ofNullable(build);
  }

  public final Optional<String> getPid() {
    return Optional.ofNullable(pid);
  }

  public final Optional<String> getSignature() {
    return Optional.ofNullable(signature);
  }

  final String toJson() {
    return new Gson().toJson(this);
  }

  /**
   * Only JsonSyntaxException is caught; null or empty input makes Gson return null, which
   * ofNullable maps to an empty result.
   */
  static Optional<CrashReport> fromJson(final String json) {
    Optional<CrashReport> result = Optional.empty();

    try {
      final Gson gson = new Gson();
      result = Optional.ofNullable(gson.fromJson(json, CrashReport.class));
    } catch (JsonSyntaxException e) {
      // Do nothing - return empty result
    }

    return result;
  }

  @Override
  public String toString() {
    // The header lines always print, showing "null" for unset fields, while signature and details
    // are appended only when present, after a platform line separator.
    final StringBuilder sb = new StringBuilder();
    sb.append("Application Failed").append("\n");

    sb.append("\t").append("Version: ").append(version).append("\n");
    sb.append("\t").append("Build: ").append(build).append("\n");
    sb.append("\t").append("Platform: ").append(platform).append("\n");
    sb.append("\t").append("Java: ").append(java).append("\n");
    sb.append("\t").append("PID: ").append(pid).append("\n");

    sb.append(System.lineSeparator());

    if (signature != null) {
      sb.append(signature);
    }

    if (details != null) {
      sb.append(details);
    }
    return sb.toString();
  }
}
