package uk.co.mivotor.seospider.ui.aggregate;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.ui.ChartItemSource;

import uk.co.mivotor.seospider.data.anchortext.AnchorTextAggregation;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.bg.contextmenu.CopyContextMenuProvider;
import uk.co.mivotor.utils.utils.CancellableExecutor;

/** Base class for the aggregate tables of an {@link AggregatePane}. */
public class AggregateTab<T, U> extends uk.co.mivotor.seospider.ui.table2.DetailsTable<U>
    implements AggregateSource {
  private final DetailsTable<T> source;
  final AnchorTextAggregation<T, U> aggregator;
  private final ObservableList<T> aggregates;

  private final CancellableExecutor worker;
  private final String name2;
  private final AggregateAccordion<T> detailsAccordion;
  private boolean dirty;

  /**
   * @param adapter adapter used to add context menus to the table
   * @param name name shown in the drop-down
   * @param src table whose items are aggregated in this tab
   * @param aggr aggregates the items
   * @param results crawl results used by the details export
   * @param diffSide crawl diff type used by the details export
   */
  public AggregateTab(
      CopyContextMenuProvider adapter,
      String name,
      DetailsTable<T> src,
      AnchorTextAggregation<T, U> aggr,
      CrawlSessionResults results,
      CrawlDiffType diffSide) {
    super(adapter, src.getTitle(), ElementIds::anchorsTable);
    // Changes to this filtered list mark the tab stale.
    aggregates = src.getFilteredItems();
    aggregator = aggr;
    name2 = name;
    detailsAccordion = new AggregateAccordion<>(src, results, diffSide);
    source = src;
    worker = new CancellableExecutor("Aggregate " + name);
    if (aggregates != null) {
      aggregates.addListener(
          (ListChangeListener<T>)
              change -> {
                // Stale rows are cleared at once. Re-aggregation runs now only if this tab is
                // showing; otherwise it waits for the selection to change.
                dirty = true;
                applyItems(List.of());
                reloadIfDirty();
              });
      // Switching to this tab triggers a deferred reload.
      source.getSelectedProperty().addListener((o, ov, nv) -> reloadIfDirty());
    }
    getRowFactory()
        .select(
            () -> {
              List<U> selectedRows = getRowFactory().getSelectedItems2();
              // Shows the source items behind the selected aggregate rows.
              detailsAccordion.setItems(aggregator.expand(selectedRows));
            });
  }

  @Override
  public String getName() {
    return name2;
  }

  @Override
  public ChartItemSource getChartSource() {
    return createInfoPanel();
  }

  public final AggregateAccordion<T> getDetailsAccordion() {
    return detailsAccordion;
  }

  /** Re-aggregates the source items in the background when they changed and this tab is showing. */
  private void reloadIfDirty() {
    // Only runs when the tab is shown and stale. The flag is cleared before submitting so more
    // changes mark it dirty again.
    if (dirty && source.getSelected() == this) {
      dirty = false;
      // Snapshot taken on the FX thread for the background task.
      ArrayList<T> copy = new ArrayList<>(aggregates);
      worker.execute(() -> new AggregateLoadTask(this, copy));
    }
  }

  final void applyItems(List<U> newData) {
    getItems().setAll(newData);
    // Old details and the old selection refer to replaced rows, so they are reset.
    detailsAccordion.clear();
    getRowFactory().clearSelection();
  }
}
