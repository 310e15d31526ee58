/*
 * Wraps a FilterIndex for one crawl result and exposes its lists, counts and sums, passing the
 * category argument straight through as the index position. Issues reach the index through an
 * ItemChangeListener registered on the summary of the session that matches the results. That
 * listener runs each change on the given scheduler and keeps only issues whose filter key is in
 * the shared active key set. resetListener attaches the listener and triggers a recount, refresh
 * detaches it, and clearIndex empties the index.
 */
package uk.co.mivotor.seospider.dispatch;

import java.util.List;
import java.util.Set;

import javafx.collections.ObservableList;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.stats.SummaryView;
import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.issues.IssueListener;
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;

public final class FilterResultsModel {

  private final DiffType results;
  private final CrawlSessionResults context;

  final FilterIndex index = new FilterIndex();
  private final IssueListener listener = new ItemChangeListener(this);

  final Set<SeoElementFilterKey> activeKeys;
  final ThreadPolicy scheduler;

  FilterResultsModel(
      DiffType results,
      CrawlSessionResults context,
      Set<SeoElementFilterKey> activeKeys,
      ThreadPolicy scheduler) {

    this.results = results;
    this.context = context;
    this.activeKeys = activeKeys;
    this.scheduler = scheduler;
  }

  SummaryView getFilterConfig() {
    // Looks up the session for this result on each call instead of keeping the summary.
    return context.getSession(results)
        .getStats()
        .getSummary();
  }

  public ObservableList<Issue> getAllItems() {
    return index.getAll();
  }

  public ObservableList<Issue> getItems(int category) {
    return index.getItemsAt(category);
  }

  public Issue getItem(int category, SeoElementFilterKey key) {
    return index.getItem(category, key);
  }

  public int countByType(int category, IssueType type) {
    return index.countByType(category, type);
  }

  public int sumByType(int category, IssueType type) {
    return index.sumByType(category, type);
  }

  public int countByKind(int category, IssuePriority kind) {
    return index.countByKind(category, kind);
  }

  public int sumByKind(int category, IssuePriority kind) {
    return index.sumByKind(category, kind);
  }

  public int countByFull(int category, SeoElementTab tab, IssueType type, IssuePriority kind) {
    return index.countByFull(category, tab, type, kind);
  }

  public void refresh() {
    // Only detaches the listener, so later summary changes no longer reach the index; nothing is
    // cleared or recounted.
    this.getFilterConfig().removeListener(this.listener);
  }

  final void clearIndex() {
    this.index.clear();
  }

  /**
   * The listener is removed before it is added again, so it is never registered twice. refresh
   * then recounts the issues and sends them through it to rebuild the index.
   */
  final void resetListener() {
    SummaryView config = getFilterConfig();
    config.removeListener(this.listener);
    config.addListener(this.listener);
    config.refresh();
  }

  final void removeItemsForKeys(List<SeoElementFilterKey> list) {
    list.forEach(key -> {
      // toList copies the matches first, so removeItem does not change the list while it is being
      // streamed.
      this.index.getAll().stream().filter(item -> item.getFilterKey() == key).toList()
          .forEach(this.index::removeItem);
    });
  }
}
