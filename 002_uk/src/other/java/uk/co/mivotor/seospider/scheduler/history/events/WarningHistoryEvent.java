/*
 * Records a warning raised during a schedule run as a HistoryEvent of type WARNING that carries a
 * message, written to JSON as "message", whereas ErrorHistoryEvent uses "reason".
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import uk.co.mivotor.utils.R.id406866189;

/**
 * Used to keep track of a warning condition that occurred during the execution of the schedule.
 */
public class WarningHistoryEvent extends HistoryEvent {

    @SerializedName("message")
    private final String message;

    public WarningHistoryEvent(long timestamp, String uuid, String pid, String message) {
        super(EventType.WARNING, timestamp, uuid, pid);
        // A null message falls back to the text for the key
        // scheduling.history.column.message.default; fromJson does not run this constructor, so
        // that fallback applies only to events built in code.
        this.message = Objects
                .requireNonNullElse(message, uk.co.mivotor.seospider.w.id1986286646
                        .id1986286646("scheduling.history.column.message.default"));
    }

    public final String getMessage() {
        return message;
    }

    public static WarningHistoryEvent fromJson(String json) {
        return new Gson().fromJson(json, WarningHistoryEvent.class);
    }

    @Override
    public String toString() {
        return new id406866189("WarningHistoryEvent", this)
            .id1986286646(super.toString())
            .id1986286646((Object) message)
            .toString();
    }
}
