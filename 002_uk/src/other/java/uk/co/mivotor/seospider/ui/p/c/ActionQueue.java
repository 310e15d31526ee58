/*
 * Collects actions from any thread under one lock; drain hands back the current batch and swaps in
 * a fresh list, so any action enqueued afterwards goes to the next batch.
 */
package uk.co.mivotor.seospider.ui.p.c;

import java.util.ArrayList;
import java.util.List;

final class ActionQueue {
  private List<Action> actions = new ArrayList<>();

  public final synchronized List<Action> drain() {
    final List<Action> current = actions;
    actions = new ArrayList<>();
    return current;
  }

  public final synchronized void enqueue(final Action action) {
    actions.add(action);
  }
}
