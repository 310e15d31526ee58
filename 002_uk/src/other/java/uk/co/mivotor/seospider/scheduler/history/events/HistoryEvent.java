/*
 * Holds the fields shared by every schedule history event and converts them to and from JSON with
 * Gson, using the serialized name declared on each field. Subclasses pass their EventType to the
 * protected constructor and add their own fields. toJson serializes the runtime class, so subclass
 * fields are written too, while the static fromJson here fills only the base fields and ignores
 * the rest.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import uk.co.mivotor.utils.R.id406866189;

/**
 * Base class for events recorded in the schedule history. Events are serialized to JSON and can be extended to
 * record more specific events associated with the schedule.
 */
public class HistoryEvent {

    // Version of the history events format written by this class.
    private static final int CURRENT_VERSION = 1;

    @SerializedName("version")
    private final int version;
    @SerializedName("type")
    private final EventType type;
    @SerializedName("timestamp")
    private final long timestamp;
    @SerializedName("uuid")
    private final String uuid;
    @SerializedName("pid")
    private final String pid;
    @SerializedName("time")
    private final String dateTime;

    protected HistoryEvent(EventType type, long timestamp, String uuid, String pid) {
        this.type = type;
        this.timestamp = timestamp;
        this.uuid = uuid;
        // Every event built in code gets version 1; only values read back from JSON can differ.
        this.version = CURRENT_VERSION;
        this.pid = pid;
        // The timestamp is read as epoch seconds and formatted in the JVM's default zone, so a
        // timestamp of 0 on a UTC machine gives 1970-01-01T00:00:00.
        this.dateTime = Instant.ofEpochSecond(timestamp)
            .atZone(ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    public final EventType getType() {
        return type;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getUuid() {
        return uuid;
    }

    public final String toJson() {
        return new Gson().toJson(this);
    }

    public static HistoryEvent fromJson(String json) {
        return new Gson().fromJson(json, HistoryEvent.class);
    }

    @Override
    public String toString() {
        return new id406866189("HistoryEvent", this)
            .id1986286646("mVersion", version)
            .id1986286646("mType", type)
            .id1986286646("mTimestamp", timestamp)
            .id1986286646("mUuid", uuid)
            .id1986286646("mPid", pid)
            .id1986286646("mDateTime", dateTime)
            .toString();
    }
}
