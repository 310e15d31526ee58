package uk.co.mivotor.seospider.O.a;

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
import seo.spider.results.id1801461608;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id695894389;

/**
 * Statistics on issues encountered during a crawl.
 */
public final class IssueStats {
    private final int crawlId;
    private final id695894389 source;
    private final id1801461608 store;
    private Map<SeoElementFilterKey, Issue> issuesByKey;
    private final List<WeakReference<IssueListener>> listeners;

    /**
     * Constructs an empty instance.
     * @param crawlId         The crawl ID for the crawl being processed
     * @param results         The results being processed.
     * @param store           The store queried for issue counts and crawl configuration.
     */
    public IssueStats(final int crawlId, final seo.spider.results.id406866189 results, final id1801461608 store) {
        issuesByKey = new ConcurrentHashMap<>();
        listeners = new ArrayList<>();
        this.crawlId = crawlId;
        // Only crawl and the two diff modes are handled; a plain crawl and the current side of a
        // diff both read the current data.
        final seo.spider.results.id mode = results.id406866189();
        if (mode == seo.spider.results.id.CRAWL) {
            source = id695894389.CURRENT;
        } else if (mode == seo.spider.results.id.DIFF_CURRENT) {
            source = id695894389.CURRENT;
        } else if (mode == seo.spider.results.id.DIFF_PREVIOUS) {
            source = id695894389.PREVIOUS;
        } else {
            // Any other results mode is rejected when the object is built.
            throw new IllegalArgumentException();
        }
        this.store = store;
    }

    /**
     * Processes every known issue key, updating the statistics for each.
     */
    public final void processAll() {
        // Each key is checked against the store, which may add, update or remove the issue for
        // that key.
        id142006137.id1986286646().forEach(this::process);
    }

    /**
     * Notifies listeners of the already recorded issues corresponding to the given keys.
     * @param keys                The given collection of keys.
     */
    public final void process(final Collection<SeoElementFilterKey> keys) {
        // This only replays issues that are already recorded; it never queries the store, and it
        // skips keys that have no issue.
        keys.stream()
            .map(issuesByKey::get)
            .filter(Objects::nonNull)
            .forEach(this::notifyAdded);
    }

    /**
     * Clears the issues statistics.
     */
    public final void clear() {
        // Listeners are told about each removal before the map is emptied, while the issues can
        // still be reached.
        issuesByKey.values().forEach(this::notifyRemoved);
        issuesByKey.clear();
    }

    /**
     * Adds a listener and notifies it of all issues currently recorded.
     * <p>
     * The listener is held by weak reference, so the caller must keep a strong reference to it for as long as it
     * should receive notifications.
     * @param listener            The listener to add.
     */
    public final void addListener(final IssueListener listener) {
        listeners.add(new WeakReference<>(listener));
        // A new listener is brought up to date with all current issues, so it does not depend on
        // when it was registered.
        issuesByKey.values().forEach(listener::issueAdded);
    }

    /**
     * Removes a listener.
     * @param listener            The listener to remove.
     */
    public final void removeListener(final IssueListener listener) {
        // References to listeners that have been garbage collected are pruned first, so the list
        // does not keep growing with dead entries.
        removeCollectedListeners();
        listeners.removeIf(weakListener -> listener.equals(weakListener.get()));
    }

    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.R.id406866189("IssueStats1", this)
            .id1986286646(crawlId)
            .id1986286646(issuesByKey)
            .toString();
    }

    private void process(final SeoElementFilterKey key) {
        final int count = store.id1986286646(crawlId, source, key)
            .id142006137();
        Issue issue;
        if ((issue = issuesByKey.get(key)) != null) {
            // A count of zero means the issue has gone, so it is removed and listeners are told;
            // when the count changes but stays nonzero, listeners are not notified.
            if (count != 0) {
                issue.setCount(count);
            } else {
                issuesByKey.remove(issue.getKey());
                notifyRemoved(issue);
            }
        } else if (count != 0) {
            // The crawl configuration is looked up only when a new issue has to be created.
            final SpiderConfigPersistableState config =
                store.id1986286646(source.id234677204())
                    .id1432038781();
            issue = id142006137.id1986286646(crawlId, key, config);
            issue.setCount(count);
            issuesByKey.put(key, issue);

            notifyAdded(issue);
        }
    }

    private void notifyAdded(final Issue issue) {
        activeListeners()
            .forEach(listener -> listener.issueAdded(issue));
    }

    private void notifyRemoved(final Issue issue) {
        activeListeners()
            .forEach(listener -> listener.issueRemoved(issue));
    }

    private Set<IssueListener> activeListeners() {
        removeCollectedListeners();

        // Collecting into a set means a listener registered twice is still notified only once per
        // event.
        return listeners.stream()
            .map(WeakReference::get)
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());
    }

    private void removeCollectedListeners() {
        listeners.removeIf(listener -> listener.get() == null);
    }
}
