/*
 * Lock-guarded queue of Actions. drain swaps in an empty list, so actions enqueued while a drained
 * batch runs wait for the next drain.
 */
package uk.co.mivotor.seospider.ui.treetable;

import java.util.ArrayList;
import java.util.List;

final class PendingActions {
	private List<Action> pending = new ArrayList<>();

	public synchronized List<Action> drain() {
		final List<Action> result = pending;
		pending = new ArrayList<>();
		return result;
	}

	public synchronized void enqueue(Action action) {
		pending.add(action);
	}
}
