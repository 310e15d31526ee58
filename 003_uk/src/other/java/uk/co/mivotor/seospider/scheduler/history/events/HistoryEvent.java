/*
 * Base record for schedule history entries, holding a type, an epoch-second timestamp, a uuid, a
 * pid, a schema version and a readable local time. Subclasses pass their fixed EventType to the
 * protected constructor and add their own serialized fields. toJson writes the full runtime object
 * to JSON, and each class's static fromJson reads JSON back into that exact class.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

public class HistoryEvent
{
    /**
     * Copied into version by the constructor, so every newly built event is stamped as schema 1.
     */
    private static final int SCHEMA_VERSION = 1;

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

    protected HistoryEvent(final EventType type, final long timestamp, final String uuid, final String pid)
    {
        this.type = type;
        this.timestamp = timestamp;
        this.uuid = uuid;
        this.version = SCHEMA_VERSION;
        this.pid = pid;
        // The timestamp is read as seconds since the epoch, not milliseconds. The readable time
        // uses the JVM's default zone, so the same timestamp gives different text on machines in
        // different zones; 0 in a UTC zone gives "1970-01-01T00:00:00".
        final Instant instant = Instant.ofEpochSecond(timestamp);
        final ZonedDateTime zdt = instant.atZone(ZoneId.systemDefault());
        this.dateTime = zdt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    public final EventType getType()
    {
        return this.type;
    }

    public final long getTimestamp()
    {
        return this.timestamp;
    }

    public final String getUuid()
    {
        return this.uuid;
    }

    /**
     * Gson serializes the object's runtime class, so calling this on a StartHistoryEvent also
     * writes "task" and "project".
     */
    public final String toJson()
    {
        final Gson objectGson = new Gson();
        return objectGson.toJson(this);
    }

    /**
     * Builds a plain HistoryEvent. Subclass-only keys such as "reason" or "task" are dropped, so
     * use the matching subclass's fromJson to keep them.
     */
    public static HistoryEvent fromJson(final String json)
    {
        final Gson objectGson = new Gson();
        return objectGson.fromJson(json, HistoryEvent.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return new StyledToStringBuilder("HistoryEvent", this)
                .appendInt("mVersion", this.version)
                .appendField("mType", this.type)
                .appendLong("mTimestamp", this.timestamp)
                .appendField("mUuid", this.uuid)
                .appendField("mPid", this.pid)
                .appendField("mDateTime", this.dateTime)
                .toString();
    }
}
