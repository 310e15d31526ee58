/*
 * Holds the lock and busy flag that two forwarding views share, so an event re-fired on one view
 * is not forwarded back again.
 */
package uk.co.mivotor.utils.browser;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EventSyncState {
	private final Object lock;
	private final AtomicBoolean busy;

	public EventSyncState(boolean setting) {
		this.lock = new Object();
		this.busy = new AtomicBoolean();
		this.busy.set(false);
	}

	public Object getLock() {
		return lock;
	}

	public AtomicBoolean getBusy() {
		return busy;
	}
}
