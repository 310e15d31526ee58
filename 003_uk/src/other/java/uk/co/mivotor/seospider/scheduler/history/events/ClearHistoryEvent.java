/*
 * Event recorded when the schedule history is cleared. It adds no fields of its own, so its JSON
 * holds only the common fields written by HistoryEvent.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class ClearHistoryEvent extends HistoryEvent
{
    public ClearHistoryEvent(final long timestamp, final String uuid, final String pid)
    {
        super(EventType.CLEAR, timestamp, uuid, pid);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString()
    {
        return new StyledToStringBuilder("ClearHistoryEvent", this)
                .appendSuper(super.toString())
                .toString();
    }
}
