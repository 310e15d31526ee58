/*
 * Reacts to crawl view events by resetting the counts in a shared LimitsManager. On reset and
 * segment changes it also clears the index of every result model. clear, export and update do
 * nothing.
 */
package uk.co.mivotor.seospider.dispatch;

import java.util.Objects;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;

import uk.co.mivotor.seospider.issues.IssueDefinitions;
import uk.co.mivotor.utils.progress.Action;

final class FilterUiListener implements CrawlViewApi {

  private LimitsManager state;

  FilterUiListener(LimitsManager limitsManager) {
    this.state = Objects.requireNonNull(limitsManager);
  }

  @Override
  public final void setDataSource(CrawlStatus2 state) {
    // Loading from disk leaves the counts alone; every other data source resets them.
    if (state != CrawlStatus2.LOADING_FROM_DISK)
      this.state.resetCounts();
  }

  @Override
  public final void clear() { }

  @Override
  public final void refresh() {
    this.state.resetCounts();
  }

  @Override
  public final void setCallback(Action action) {
    // The action runs at once on the caller's thread.
    action.call();
  }

  @Override
  public final void reset() {
    this.state.limitsByResult.values().forEach(FilterResultsModel::clearIndex);
    this.state.resetCounts();
  }

  @Override
  public final void export() { }

  @Override
  public final void setFilter(CrawlEvent event) {
    this.state.resetCounts();
  }

  @Override
  public final void update() { }

  @Override
  public final void setSegment(SegmentInfo newSegment) {
    this.state.limitsByResult.values().forEach(model -> {
      model.clearIndex();
      // After clearing, each summary is switched to the full key list from IssueDefinitions.
      model.getFilterConfig().setFilterKeys(IssueDefinitions.getAllKeys());
    });
  }

}
