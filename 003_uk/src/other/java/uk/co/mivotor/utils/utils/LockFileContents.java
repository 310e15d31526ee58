/*
 * Gson-mapped record of a lock file's uuid and pid, with chained setters for building it and parse
 * for reading JSON back.
 */
package uk.co.mivotor.utils.utils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Optional;

public class LockFileContents {

    @SerializedName("uuid") private String uuid = "";
    @SerializedName("pid") private String pid = "";

    public final LockFileContents setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public final LockFileContents setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getPid() {
        return pid;
    }

    /**
     * Gives an empty Optional when Gson yields null, as it does for empty input; malformed JSON
     * throws JsonSyntaxException instead.
     */
    static Optional<LockFileContents> parse(String json) {
        final Gson gson = new Gson();
        return Optional.ofNullable(gson.fromJson(json, LockFileContents.class));
    }

}
