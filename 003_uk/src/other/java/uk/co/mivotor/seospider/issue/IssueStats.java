/*
 * Keeps the live set of issues for one crawl, keyed by filter key, and tells weakly held listeners
 * when issues appear or disappear. updateAll asks the results manager for each registered key's
 * count. A non-zero count creates or updates an issue, and a zero count drops an existing one. The
 * crawl storage mode decides which row sink, current or previous, the counts and config are read
 * from.
 */
package uk.co.mivotor.seospider.issue;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class IssueStats {

  private final int crawlId;
  private final RowSink source;
  private final ResultsManager results;
  /**
   * Holds an issue only while its last count is non-zero.
   */
  private Map<SeoElementFilterKey, Issue> issuesByKey = new ConcurrentHashMap<>();
  /**
   * Weak references let a listener be garbage collected without removing itself. Cleared entries
   * are purged before each notification and before each removal.
   */
  private final List<WeakReference<IssueListener>> listeners = new ArrayList<>();

  public IssueStats(final int crawlId, final CrawlResults2 crawlResults, final ResultsManager results) {
    this.crawlId = crawlId;
    final CrawlStorageType crawlMode = crawlResults.getCrawlMode();
    // CRAWL and DIFF_CURRENT both read the current sink and DIFF_PREVIOUS reads the previous one.
    // Any other mode throws IllegalArgumentException.
    if (crawlMode == CrawlStorageType.CRAWL) {
      this.source = RowSink.CURRENT;
    } else if (crawlMode == CrawlStorageType.DIFF_CURRENT) {
      this.source = RowSink.CURRENT;
    } else if (crawlMode == CrawlStorageType.DIFF_PREVIOUS) {
      this.source = RowSink.PREVIOUS;
    } else {
      throw new IllegalArgumentException();
    }
    this.results = results;
  }

  public final void updateAll() {
    IssueRegistry.allKeys().forEach(this::updateKey);
  }

  public final void update(final Collection<SeoElementFilterKey> filterKeys) {
    // Does not recount. It re-sends issueAdded for each given key that already has an issue and
    // skips keys that have none.
    filterKeys.stream()
        .map(issuesByKey::get)
        .filter(Objects::nonNull)
        .forEach(this::notifyAdded);
  }

  public final void clear() {
    // Listeners are told about every removal before the map is emptied.
    issuesByKey.values().forEach(this::notifyRemoved);
    issuesByKey.clear();
  }

  public final void addListener(final IssueListener listener) {
    listeners.add(new WeakReference<>(listener));
    // The new listener immediately gets issueAdded for each issue already held, so it starts with
    // the full set.
    issuesByKey.values().forEach(listener::issueAdded);
  }

  public final void removeListener(final IssueListener listener) {
    purgeListeners();
    // Matches the listener by equals against each live referent.
    listeners.removeIf(ref -> listener.equals(ref.get()));
  }

  @Override
  public final String toString() {
    return new StyledToStringBuilder("IssueStats1", this)
        .append(this.crawlId)
        .append(this.issuesByKey)
        .toString();
  }

  private void updateKey(final SeoElementFilterKey filterKey) {
    final int count = results.issueCountFor(crawlId, source, filterKey).getCount();
    final Issue issue = issuesByKey.get(filterKey);
    // Four cases: a held issue with count 4 is set to 4 and no one is notified. A held issue with
    // count 0 is removed and listeners are told. No issue and count 2 creates an issue from the
    // source crawl's persisted config with count 2 and notifies listeners. No issue and count 0
    // does nothing.
    if (issue != null) {
      if (count != 0) {
        issue.setCount(count);
      } else {
        issuesByKey.remove(issue.getFilterKey());
        notifyRemoved(issue);
      }
    } else if (count != 0) {
      final SpiderConfigPersistableState configState = results
          .getCrawlResults(source.getCrawlName())
          .getPersistableState();
      final Issue newIssue = IssueRegistry.create(crawlId, filterKey, configState);
      newIssue.setCount(count);
      issuesByKey.put(filterKey, newIssue);
      notifyAdded(newIssue);
    }
  }

  private void notifyAdded(final Issue issue) {
    activeListeners().forEach(listener -> listener.issueAdded(issue));
  }

  private void notifyRemoved(final Issue issue) {
    activeListeners().forEach(listener -> listener.issueRemoved(issue));
  }

  private Set<IssueListener> activeListeners() {
    purgeListeners();
    // Collecting into a set means a listener that was added twice is notified only once per event.
    return listeners.stream()
               .map(Reference::get)
               .filter(Objects::nonNull)
               .collect(Collectors.toSet());
  }

  private void purgeListeners() {
    listeners.removeIf(ref -> ref.get() == null);
  }

}
