/*
 * Describes a failed application run and converts it to and from JSON with Gson, using the
 * @SerializedName keys. The setters return this, so a record is built by chaining calls. toJson
 * writes the record out, fromJson reads it back without throwing on bad input, and toString gives
 * a readable report. The getters wrap fields that may be null in Optional.
 */
package uk.co.mivotor.utils.crashreport;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Optional;

public class ApplicationFailure {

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

    public final ApplicationFailure setVersion(String version) {
        this.version = version;
        return this;
    }

    public final ApplicationFailure setBuild(String build) {
        this.build = build;
        return this;
    }

    public final ApplicationFailure setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public final ApplicationFailure setJava(String java) {
        this.java = java;
        return this;
    }

    public final ApplicationFailure setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public final ApplicationFailure setDetails(String details) {
        this.details = details;
        return this;
    }

    public final ApplicationFailure setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    /**
     * Only build, pid and signature have getters, and each returns Optional.empty() while its
     * field is unset.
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
        // With Gson's default settings, fields that were never set are left out of the JSON rather
        // than written as null.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Malformed JSON yields Optional.empty() instead of an exception. Optional.ofNullable also
     * covers a null result from Gson, for example when json is empty.
     */
    static Optional<ApplicationFailure> fromJson(String json) {
        Optional<ApplicationFailure> failure = Optional.empty();
        try {
            Gson gson = new Gson();
            failure = Optional.ofNullable(gson.fromJson(json, ApplicationFailure.class));
        } catch (JsonSyntaxException e) {
            // Invalid JSON, Optional.empty() is returned
        }

        return failure;
    }

    @Override
    public String toString() {
        // Header fields that are null print as the text "null". After a blank line the signature
        // comes before the details, and each is appended only when it is set.
        StringBuilder str = new StringBuilder("Application Failed\n");
        str.append("\tVersion: ").append(this.version).append("\n");
        str.append("\tBuild: ").append(this.build).append("\n");
        str.append("\tPlatform: ").append(this.platform).append("\n");
        str.append("\tJava: ").append(this.java).append("\n");
        str.append("\tPID: ").append(this.pid).append("\n");
        str.append(System.lineSeparator());

        if (this.signature != null) {
            str.append(this.signature);
        }

        if (this.details != null) {
            str.append(this.details);
        }

        return str.toString();
    }

}
