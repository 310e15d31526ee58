/*
 * Event that marks the history as cleared. It adds no fields to the common ones and has no parse
 * method of its own.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class ClearHistoryEvent extends HistoryEvent {

	public ClearHistoryEvent(long timestamp, String uuid, String pid) {
		super(HistoryEventType.CLEAR, timestamp, uuid, pid);
	}

	@Override
	public final String toString() {
		return new PrefixedToStringBuilder("ClearHistoryEvent", this)
				.appendSuper(super.toString()).toString();
	}
}
