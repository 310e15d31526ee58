/*
 * Holds the fields of one crash report and converts them to and from JSON with Gson, using the
 * SerializedName keys. The fluent setters fill fields and return the same instance, so a report
 * can be built in one chained expression before toJson is called. parse rebuilds a report from
 * JSON, and the Optional getters cover fields that may never have been set. toString gives a
 * readable summary instead of JSON.
 */
package uk.co.mivotor.utils.g;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Optional;

/**
 * Data class for a crash report.
 */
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

  /*
   * Fluent setters for the fields.
   */
  public final CrashReport withVersion(String v) {
    version = v;
    return this;
  }

  public final CrashReport withBuild(String b) {
    this.build = b;
    return this;
  }

  public final CrashReport withPlatform(String p) {
    this.platform = p;
    return this;
  }

  public final CrashReport withJava(String j) {
    this.java = j;
    return this;
  }

  public final CrashReport withPid(String p) {
    this.pid = p;
    return this;
  }

  public final CrashReport withDetails(String d) {
    this.details = d;
    return this;
  }

  public final CrashReport withSignature(String sig) {
    this.signature = sig;
    return this;
  }

  /*
   * Getters for fields that may be unset.
   */
  public final Optional<String> getBuild() {
    // Returns empty when withBuild was never called or the parsed JSON had no "build" key.
    return Optional.ofNullable(this.build);
  }

  public final Optional<String> getPid() {
    return Optional.ofNullable(this.pid);
  }

  public final Optional<String> getSignature() {
    return Optional.ofNullable(this.signature);
  }

  /** Return {@link String} containing this {@link CrashReport} instance serialised as JSON. */
  final String toJson() {
    Gson g = new Gson();
    return g.toJson(this);
  }

  /** Parse JSON and return a CrashReport upon success. */
  static Optional<CrashReport> parse(String json) {
    Optional<CrashReport> ret = Optional.empty();
    try {
      Gson g = new Gson();
      // Gson returns null for null or empty input, and ofNullable turns that into an empty
      // Optional instead of a null result.
      ret = Optional.ofNullable(g.fromJson(json, CrashReport.class));
    } catch (JsonSyntaxException ex) {
    }
    // ret stays empty only when JsonSyntaxException was thrown; other runtime exceptions from Gson
    // are not caught and reach the caller.
    return ret;
  }

  /**
   * Return the string representation of this object.
   */
  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("Application Failed\n");
    // Unset fields print as the text "null", because StringBuilder.append of a null String appends
    // "null".
    b.append("\tVersion: ").append(version).append("\n");
    b.append("\tBuild: ").append(build).append("\n");
    b.append("\tPlatform: ").append(platform).append("\n");
    b.append("\tJava: ").append(java).append("\n");
    b.append("\tPID: ").append(pid).append("\n");
    b.append(System.lineSeparator());
    // Signature and details are appended back to back with no separator between them, and each is
    // skipped when null.
    if (this.signature != null) b.append(this.signature);
    if (this.details != null) b.append(this.details);
    return b.toString();
  }
}
