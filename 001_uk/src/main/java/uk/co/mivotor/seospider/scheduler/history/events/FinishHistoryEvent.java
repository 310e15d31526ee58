/*
 * Marks a run that finished normally. It carries no fields beyond the common ones and is read back
 * from JSON with parse.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class FinishHistoryEvent extends HistoryEvent {

	public FinishHistoryEvent(long timestamp, String uuid, String pid) {
		super(HistoryEventType.FINISH, timestamp, uuid, pid);
	}

	public static FinishHistoryEvent parse(String json) {
		Gson g = new Gson();
		return g.fromJson(json, FinishHistoryEvent.class);
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("FinishHistoryEvent", this)
				.appendSuper(super.toString())
				.toString();
	}
}
