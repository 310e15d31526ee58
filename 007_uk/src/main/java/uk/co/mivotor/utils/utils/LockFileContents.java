/*
 * Holds the uuid and pid written into an app lock file and converts them to and from JSON with
 * Gson; the fluent setters return this so values can be chained before toJson().
 */
package uk.co.mivotor.utils.utils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Optional;

/**
 * <code>LockFileContents</code> contains the application uuid and pid related to a lock file of an running
 * {@link AppInstanceLock}
 *
 */
public class LockFileContents
{

    @SerializedName("uuid")
    private String uuid = "";

    @SerializedName("pid")
    private String pid = "";

    public final LockFileContents uuid(String uuid)
    {
        this.uuid = uuid;
        return this;
    }

    public final LockFileContents pid(String pid)
    {
        this.pid = pid;
        return this;
    }

    final String toJson()
    {
        final Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * The Optional is empty when Gson yields null, for example on empty input; malformed JSON
     * throws JsonSyntaxException to the caller.
     */
    static Optional<LockFileContents> fromJson(final String json)
    {
        Gson gson = new Gson();
        return Optional.ofNullable(gson.fromJson(json, LockFileContents.class));
    }

}
