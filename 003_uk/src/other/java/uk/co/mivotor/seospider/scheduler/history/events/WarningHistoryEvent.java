/*
 * Warning entry in the schedule history that holds a message text next to the common event fields.
 * It mirrors the error event, but its text is serialized under "message".
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public class WarningHistoryEvent extends HistoryEvent
{
    @SerializedName("message")
    private final String message;

    public WarningHistoryEvent(final long timestamp, final String uuid, final String pid,
                               final String message)
    {
        super(EventType.WARNING, timestamp, uuid, pid);
        // A null message is replaced by the same localized default text that the error event uses,
        // so getMessage on a newly built event never returns null.
        this.message = Objects.requireNonNullElse(message, Messages.get("scheduling.history.column.message.default"));
    }

    public final String getMessage()
    {
        return this.message;
    }

    /**
     * Maps the "message" key and the inherited keys of a JSON object onto a new
     * WarningHistoryEvent.
     */
    public static WarningHistoryEvent fromJson(final String json)
    {
        final Gson objectGson = new Gson();
        return objectGson.fromJson(json, WarningHistoryEvent.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return new StyledToStringBuilder("WarningHistoryEvent", this)
                .appendSuper(super.toString())
                .append(this.message)
                .toString();
    }
}
