/*
 * The crash report payload that Gson turns into JSON for the ACR server. It always carries
 * service_type "acr" and service_version "1.0". The remaining fields have no @SerializedName, so
 * they appear under their Java field names, which is why machine_id keeps its underscore.
 */
package uk.co.mivotor.utils.crash;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.DontObfuscate;

@SuppressWarnings("FieldCanBeLocal")
@DontObfuscate(reason = "JSON")
public class AcrData
{
    private static final String ACR_SERVICE_TYPE = "acr";
    private static final String ACR_SERVICE_VERSION = "1.0";

    /**
     * Instance fields rather than the static constants themselves, because Gson skips static
     * fields; these copies are what put the service markers into the JSON.
     */
    @SerializedName("service_type")
    private String serviceType = ACR_SERVICE_TYPE;

    @SerializedName("service_version")
    private String serviceVersion = ACR_SERVICE_VERSION;

    private final String version;
    private final String build;
    private final String platform;
    private final String java;
    private final String thread;
    private final String stack;
    private final String machine_id;

    /**
     * All seven parameters are Strings, so swapping two still compiles but puts values under the
     * wrong JSON keys.
     */
    public AcrData(final String version,
                   final String build,
                   final String platform,
                   final String java,
                   final String thread,
                   final String stack,
                   final String machine_id)
    {
        this.version = version;
        this.build = build;
        this.platform = platform;
        this.java = java;
        this.thread = thread;
        this.stack = stack;
        this.machine_id = machine_id;
    }

    public String toJson()
    {
        // Default Gson leaves null fields out, so a null argument simply drops that key from the
        // report.
        return new Gson().toJson(this);
    }

    @Override
    public String toString()
    {
        return
            "AcrData ["
            + "service_type=" + serviceType
            + ", service_version=" + serviceVersion
            + ", version=" + version
            + ", build=" + build
            + ", platform=" + platform
            + ", java=" + java
            + ", thread=" + thread
            + ", stack=" + stack
            + ", machine_id=" + machine_id
            + "]";
    }
}
