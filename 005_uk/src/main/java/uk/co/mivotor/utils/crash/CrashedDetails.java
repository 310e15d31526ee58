/*
 * Holds one application crash record, which CrashHandler writes into a crash file as JSON with
 * Gson and reads back through fromJson. Each setter returns the same instance so calls can be
 * chained. Each getter wraps its field in Optional because any key may be missing from the JSON.
 * toString renders a readable report: a header of the plain fields, a blank line, then the
 * signature and the details when set.
 */
package uk.co.mivotor.utils.crash;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Optional;

public class CrashedDetails {

  /**
   * The SerializedName values fix the JSON keys independently of the Java field names, so renaming
   * a field does not break files already written.
   */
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

  public CrashedDetails setVersion(final String version) {
    this.version = version;
    return this;
  }

  public CrashedDetails setBuild(final String build) {
    this.build = build;
    return this;
  }

  public CrashedDetails setPlatform(final String platform) {
    this.platform = platform;
    return this;
  }

  public CrashedDetails setJava(final String java) {
    this.java = java;
    return this;
  }

  public CrashedDetails setPid(final String pid) {
    this.pid = pid;
    return this;
  }

  public CrashedDetails setDetails(final String details) {
    this.details = details;
    return this;
  }

  public CrashedDetails setSignature(final String signature) {
    this.signature = signature;
    return this;
  }

  public Optional<String> getVersion() {
    return Optional.ofNullable(version);
  }

  public Optional<String> getBuild() {
    return Optional.ofNullable(build);
  }

  public Optional<String> getPlatform() {
    return Optional.ofNullable(platform);
  }

  public Optional<String> getJava() {
    return Optional.ofNullable(java);
  }

  public Optional<String> getPid() {
    return Optional.ofNullable(pid);
  }

  public Optional<String> getDetails() {
    return Optional.ofNullable(details);
  }

  public Optional<String> getSignature() {
    return Optional.ofNullable(signature);
  }

  /**
   * Malformed JSON is caught and gives empty; Gson returns null for a null or empty string, and
   * ofNullable also turns that into empty, so callers never get null.
   */
  static Optional<CrashedDetails> fromJson(final String json) {
    Optional<CrashedDetails> fromJson = Optional.empty();
    try {
      fromJson = Optional.ofNullable(new Gson().fromJson(json, CrashedDetails.class));
    } catch (JsonSyntaxException jse) {
      // Malformed content yields an empty result
    }
    return fromJson;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("Application Failed").append("\n");
    // Null header fields are printed as the text null, whereas signature and details are left out
    // entirely when null.
    sb.append("\tVersion: ").append(version).append("\n");
    sb.append("\tBuild: ").append(build).append("\n");
    sb.append("\tPlatform: ").append(platform).append("\n");
    sb.append("\tJava: ").append(java).append("\n");
    sb.append("\tPID: ").append(pid).append("\n");
    // The header lines already end in \n, so this adds a blank line before the signature or
    // details.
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
