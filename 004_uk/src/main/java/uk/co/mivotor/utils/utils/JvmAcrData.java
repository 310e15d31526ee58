/*
 * Holds the fields of a JVM crash report and turns them into JSON with Gson. Gson uses the field
 * names as JSON keys, so the snake_case names are the wire format and must not be renamed.
 */
package uk.co.mivotor.utils.utils;

import com.google.gson.Gson;

/**
 * POJO whose field names need to match that of the crash service
 */
@DontObfuscate(reason = "JSON")
public class JvmAcrData {
    
    private static final String ACR_SERVICE_TYPE = "jvm_acr";
    private static final String ACR_SERVICE_VERSION = "1.0";
    
    /**
     * Gson writes final instance fields set from constants too, so every JSON object carries
     * service_type "jvm_acr" and service_version "1.0" alongside the constructor values.
     */
    private final String service_type = ACR_SERVICE_TYPE;
    private final String service_version = ACR_SERVICE_VERSION;
    private final String version;
    private final String build;
    private final String platform;
    private final String java;
    private final String crash;
    
    public JvmAcrData(String version, String build, String platform, String java, String crash) {
        this.version = version;
        this.build = build;
        this.platform = platform;
        this.java = java;
        this.crash = crash;
    }
    
    /**
     * Each call builds a fresh default Gson, which leaves null fields out of the output rather
     * than writing them as null.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return "JvmAcrData [service_type='" + service_type + '\'' +
                ", service_version='" + service_version + '\'' +
                ", version='" + version + '\'' +
                ", build='" + build + '\'' +
                ", platform='" + platform + '\'' +
                ", java='" + java + '\'' +
                ", crash='" + crash + '\'' +
                ']';
    }
}
