/*
 * History entry that marks a scheduled run as finished. It has no extra data, so its JSON and
 * toString output contain only the inherited common fields.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

public class FinishHistoryEvent extends HistoryEvent
{
    public FinishHistoryEvent(final long timestamp, final String uuid, final String pid)
    {
        super(EventType.FINISH, timestamp, uuid, pid);
    }

    /**
     * Creates a new Gson on every call. Keys not declared on this class or HistoryEvent are
     * ignored, as Gson does by default.
     */
    public static FinishHistoryEvent fromJson(final String json)
    {
        final Gson objectGson = new Gson();
        return objectGson.fromJson(json, FinishHistoryEvent.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return new StyledToStringBuilder("FinishHistoryEvent", this)
                .appendSuper(super.toString())
                .toString();
    }
}
