/*
 * Defines the common shape of a scheduler history entry, written to and read from JSON with Gson.
 * Each event stores a schema version, its type, an epoch-second timestamp, a uuid and a process
 * id. It also stores the timestamp as local date-time text for people reading the JSON. Subclasses
 * add their own fields and parse methods.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class HistoryEvent {

	// serialization
	@SuppressWarnings("unused")
	@SerializedName("version") private final int version;
	@SerializedName("type") private final HistoryEventType type;
	@SerializedName("timestamp") private final long timestamp;
	@SerializedName("uuid") private final String uuid;
	@SerializedName("pid") private final String processId;
	@SuppressWarnings("unused")
	@SerializedName("time") private final String dateTime;

	protected HistoryEvent(HistoryEventType type, long timestamp, String uuid, String pid) {
		this.type = type;
		this.timestamp = timestamp;
		this.uuid = uuid;
		this.version = SCHEMA_VERSION;
		this.processId = pid;
		// Formatted in the JVM default zone with no offset, and no getter exposes it, so the text
		// is only for reading the JSON.
		this.dateTime = Instant.ofEpochSecond(timestamp)
				.atZone(ZoneId.systemDefault())
				.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
	}

	public final HistoryEventType getType() {
		return type;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final String getUuid() {
		return uuid;
	}

	public final String toJson() {
		Gson g = new Gson();
		return g.toJson(this);
	}

	/**
	 * Gson skips JSON fields this class does not declare. Any event's JSON therefore yields its
	 * common fields here, such as its type, while subclass fields are dropped.
	 */
	public static HistoryEvent fromJson(String json) {
		Gson g = new Gson();
		return g.fromJson(json, HistoryEvent.class);
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("HistoryEvent", this)
				.append("mVersion", version)
				.append("mType", type)
				.append("mTimestamp", timestamp)
				.append("mUuid", uuid)
				.append("mPid", processId)
				.append("mDateTime", dateTime)
				.toString();
	}

	private static final int SCHEMA_VERSION = 1;
}
