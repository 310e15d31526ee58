package uk.co.mivotor.seospider.scheduler.history.events;

import uk.co.mivotor.utils.R.id406866189;

/**
 * Used to keep track of a clear event in the schedule history.
 */
public final class ClearHistoryEvent extends HistoryEvent {

    /**
     * Carries only the base fields. Unlike the other events, this class defines no fromJson of its
     * own.
     */
    public ClearHistoryEvent(long timestamp, String uuid, String pid) {
        super(EventType.CLEAR, timestamp, uuid, pid);
    }

    @Override
    public final String toString() {
        return new id406866189("ClearHistoryEvent", this)
            .id1986286646(super.toString())
            .toString();
    }
}
