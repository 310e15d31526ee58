/*
 * Carries an instance's uuid and pid, mapped to JSON by Gson under the @SerializedName keys;
 * setters return this so calls can be chained.
 */
package uk.co.mivotor.utils.utils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Optional;

public class InstanceInfo {
    @SerializedName("uuid")
    private String uuid = "";

    @SerializedName("pid")
    private String pid = "";

    public final InstanceInfo setUuid(String pUuid) {
        uuid = pUuid;
        return this;
    }

    public final InstanceInfo setPid(String pPid) {
        pid = pPid;
        return this;
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getPid() {
        return pid;
    }

    /**
     * Gson returns null for empty input, which becomes an empty Optional rather than a null.
     */
    static Optional<InstanceInfo> fromJson(String pJson) {
        return Optional.ofNullable(new Gson().fromJson(pJson, InstanceInfo.class));
    }
}
