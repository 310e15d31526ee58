/*
 * Buffers actions from any thread and hands them out in batches, with both methods sharing one
 * lock.
 */
package uk.co.mivotor.seospider.ui.tree;

import java.util.ArrayList;
import java.util.List;

final class PendingActionQueue {

    /**
     * Collection of actions to perform
     */
    private List<Action> actions = new ArrayList<>();

    public final synchronized List<Action> drain() {
        // The old list goes to the caller, and later enqueues fill a new one.
        final List<Action> tmp = actions;
        actions = new ArrayList<>();
        return tmp;
    }

    public final synchronized void enqueue(Action action) {
        actions.add(action);
    }

}
