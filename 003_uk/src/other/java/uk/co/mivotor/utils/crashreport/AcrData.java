/*
 * Holds one crash report as an immutable record. Gson serializes it using the snake_case keys
 * given by @SerializedName. CrashReporter.sendAcr builds one, adding the machine ID, and turns it
 * into the JSON that is queued and sent.
 */
package uk.co.mivotor.utils.crashreport;

import com.google.gson.annotations.SerializedName;

public final class AcrData {
    /**
     * The constructor copies these constants into every instance, so the serialized JSON always
     * carries service_type "acr" and service_version "1.0", whatever the caller passes.
     */
    private final static String DEFAULT_SERVICE_TYPE = "acr";
    private final static String DEFAULT_SERVICE_VERSION = "1.0";

    @SerializedName("service_type")
    private String serviceType;

    @SerializedName("service_version")
    private String serviceVersion;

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

    /**
     * No argument is checked, so a null value is kept as is, and Gson by default leaves null
     * fields out of its output.
     */
    public AcrData(String version, String build, String platform,
                   String java, String thread, String stack, String machineId) {
        this.serviceType = DEFAULT_SERVICE_TYPE;
        this.serviceVersion = DEFAULT_SERVICE_VERSION;
        this.version = version;
        this.build = build;
        this.platform = platform;
        this.java = java;
        this.thread = thread;
        this.stack = stack;
        this.machineId = machineId;
    }

    @Override
    public final String toString() {
        // Labels use the JSON key names rather than the Java field names, matching the serialized
        // form.
        return "AcrData [service_type=" + serviceType + ", service_version=" + serviceVersion + ", version="
                + version + ", build=" + build + ", platform=" + platform + ", java=" + java + ", thread=" + thread
                + ", stack=" + stack + ", machine_id=" + machineId + "]";
    }

}
