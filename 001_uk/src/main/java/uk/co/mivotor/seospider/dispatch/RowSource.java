package uk.co.mivotor.seospider.dispatch;

import java.util.Objects;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.issues.Issue;

/**
 * The filter summary rows of a {@link LimitsManager}: one row per issue key, rebuilt from the crawl
 * results whenever the issue index of any of its results models changes.
 */
final class RowSource {

  /**
   * Each model's item list gets a listener that rebuilds all rows on any change, so one index
   * change replaces every row.
   */
  private final CrawlSessionResults spider;
  private final LimitsManager limits;
  private final ObservableList<FilterSummary> rows = FXCollections.observableArrayList();

  RowSource(CrawlSessionResults spider, LimitsManager limits) {
    this.spider = Objects.requireNonNull(spider);
    this.limits = Objects.requireNonNull(limits);
    // Index changes arrive on each model's thread policy, so the rows are rebuilt on that thread.
    limits.limitsByResult.values().forEach(model ->
        model.getAllItems().addListener((ListChangeListener<Issue>) change -> rebuild()));
    // Built once here so getRows has content before the first index change.
    rebuild();
  }

  final ObservableList<FilterSummary> getRows() {
    return rows;
  }

  /**
   * Crawl diff mode compares the two diff sessions; every other mode shows the crawl's own counts.
   */
  private void rebuild() {
    // The mode is read again on each rebuild, so a mode change takes effect at the next index
    // change.
    int tab = spider.getSegmentCount();
    if (spider.getSpiderConfig().getMode() == SpiderMode.CRAWL_DIFF) {
      rows.setAll(limits.buildDiffRows(tab));
    } else {
      rows.setAll(limits.buildCurrentRows(tab));
    }
  }
}
