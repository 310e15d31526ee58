/*
 * Carries a uuid and pid pair as a JSON value, with chainable setters and package-private Gson
 * conversion in both directions.
 */
package uk.co.mivotor.utils.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Optional;

@DontObfuscate(reason = "JSON")
public class AppInfo {
    /**
     * Defaults to empty so the key is still written, since Gson omits null fields by default.
     */
    @SerializedName("uuid")
    private String mUuid = "";

    @SerializedName("pid")
    private String mPid = "";

    public AppInfo setUuid(String uuid) {
        this.mUuid = uuid;
        return this;
    }

    public AppInfo setPid(String pid) {
        this.mPid = pid;
        return this;
    }

    public String getUuid() {
        return mUuid;
    }

    public String getPid() {
        return mPid;
    }

    String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * When Gson yields null, for example for null input, the result is an empty Optional.
     */
    static Optional<AppInfo> fromJson(String json) throws JsonSyntaxException {
        return Optional.ofNullable(new Gson().fromJson(json, AppInfo.class));
    }
}
