/*
 * Gson-serialised record of a session uuid, a process id and a last-seen time kept as epoch
 * seconds. The setters return this, so calls can be chained.
 */
package uk.co.mivotor.utils.utils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.time.Instant;
import java.util.Optional;

public class InstanceRecord {
    @SerializedName("uuid")
    private String uuid = "";
    @SerializedName("pid")
    private String pid = "";
    /**
     * Whole epoch seconds; 0 means never set, and getLastSeen then returns empty.
     */
    @SerializedName("lastSeen")
    private long lastSeen;


    public final InstanceRecord setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public final InstanceRecord setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public final InstanceRecord setLastSeen(Instant lastSeen) {
        // Sub-second precision is dropped; an Instant 10.7 seconds after the epoch is stored as
        // 10.
        this.lastSeen = lastSeen.getEpochSecond();
        return this;
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getPid() {
        return pid;
    }

    public final Optional<Instant> getLastSeen() {
        if (lastSeen == 0) {
            return Optional.empty();
        }
        return Optional.of(Instant.ofEpochSecond(lastSeen));
    }

    final String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * A null result from Gson becomes an empty Optional; JsonSyntaxException is not caught here
     * and passes to the caller.
     */
    static Optional<InstanceRecord> fromJson(String json) {
        final Gson gson = new Gson();
        final InstanceRecord rec = gson.fromJson(json, InstanceRecord.class);
        return Optional.ofNullable(rec);
    }
}
