/*
 * Error entry in the schedule history that carries a reason text next to the common event fields.
 * It is created directly with an ERROR type, or rebuilt from JSON through Gson.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public class ErrorHistoryEvent extends HistoryEvent
{
    @SerializedName("reason")
    private final String reason;

    public ErrorHistoryEvent(final long timestamp, final String uuid, final String pid,
                             final String reason)
    {
        super(EventType.ERROR, timestamp, uuid, pid);
        // When reason is null, the localized default message is stored instead, so a newly
        // constructed event never has a null reason.
        this.reason = Objects.requireNonNullElse(reason, Messages.get("scheduling.history.column.message.default"));
    }

    public final String getReason()
    {
        return this.reason;
    }

    /**
     * Maps a JSON object onto this class. The "reason" key fills the reason field, and the shared
     * keys fill the fields inherited from HistoryEvent.
     */
    public static ErrorHistoryEvent fromJson(final String json)
    {
        final Gson objectGson = new Gson();
        return objectGson.fromJson(json, ErrorHistoryEvent.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return new StyledToStringBuilder("ErrorHistoryEvent", this)
                .appendSuper(super.toString())
                .append(this.reason)
                .toString();
    }
}
