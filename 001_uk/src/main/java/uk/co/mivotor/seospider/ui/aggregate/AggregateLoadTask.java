package uk.co.mivotor.seospider.ui.aggregate;

import java.util.List;

import javafx.collections.ObservableList;

import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/** Aggregates a snapshot of source items and hands the result to its tab. */
@SuppressWarnings({"rawtypes", "unchecked"})
final class AggregateLoadTask extends AbstractCancellableTask {
  // A copy taken on the FX thread, so aggregation never reads the live list.
  private final List items;
  private AggregateTab tab;

  AggregateLoadTask(AggregateTab tab, List items) {
    this.tab = tab;
    this.items = items;
  }

  @Override
  public final void perform() {
    ObservableList aggregated = tab.aggregator.aggregate(items);
    // Table items may only change on the FX thread.
    runOnFxThread(() -> tab.applyItems(aggregated));
  }
}
