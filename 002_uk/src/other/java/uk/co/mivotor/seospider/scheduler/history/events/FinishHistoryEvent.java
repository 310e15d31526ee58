/*
 * Records the end of a schedule run as a HistoryEvent of type FINISH with no fields beyond the
 * base ones; fromJson rebuilds one from the JSON that toJson produces.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;

import uk.co.mivotor.utils.R.id406866189;

public class FinishHistoryEvent extends HistoryEvent {

    public FinishHistoryEvent(long timestamp, String uuid, String pid) {
        super(EventType.FINISH, timestamp, uuid, pid);
    }

    public static FinishHistoryEvent fromJson(String json) {
        return new Gson().fromJson(json, FinishHistoryEvent.class);
    }

    @Override
    public String toString() {
        return new id406866189("FinishHistoryEvent", this)
            .id1986286646(super.toString())
            .toString();
    }
}
