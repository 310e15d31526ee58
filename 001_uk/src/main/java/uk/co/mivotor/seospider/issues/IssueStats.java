/*
 * Keeps, per filter key, the issue currently found for one owner on one side of a crawl, together
 * with its occurrence count. Listeners are held weakly and are told when issues appear, are
 * replaced or vanish. refreshAll recounts every defined key from the results manager, refreshKeys
 * only re-announces issues already held, and clear announces the removal of everything. Every path
 * reads or writes the same key-to-issue map, and collected listener references are purged before
 * each notification.
 */
package uk.co.mivotor.seospider.issues;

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
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Tracks the issues found for one owner in a crawl and notifies listeners as issues are added
 * or removed.
 */
public final class IssueStats {

    private final int ownerId;
    private final CrawlDiffType statsScope;
    private final CrawlSessionResults resultsManager;
    private Map<SeoElementFilterKey, Issue> issuesByKey = new ConcurrentHashMap<>();
    private final List<WeakReference<IssueListener>> listeners = new ArrayList<>();

    public IssueStats(final int ownerId, final CrawlSession session, final CrawlSessionResults resultsManager) {
        this.ownerId = ownerId;
        // A plain crawl and the current side of a diff both read CURRENT results, and the previous
        // side reads PREVIOUS; any other mode throws.
        this.statsScope = switch (session.getMode()) {
            case CRAWL, DIFF_CURRENT -> CrawlDiffType.CURRENT;
            case DIFF_PREVIOUS -> CrawlDiffType.PREVIOUS;
            default -> throw new IllegalArgumentException();
        };
        this.resultsManager = resultsManager;
    }

    public final void refreshAll() {
        IssueDefinitions.getAllKeys().forEach(this::refreshKey);
    }

    /**
     * Nothing is recounted here: keys with no held issue are skipped, and held issues are sent to
     * listeners again as issueAdded.
     */
    public final void refreshKeys(final Collection<SeoElementFilterKey> keys) {
        keys.stream()
                .map(issuesByKey::get)
                .filter(Objects::nonNull)
                .forEach(this::notifyAdded);
    }

    public final void clear() {
        // Removals are announced before the map is emptied, so listeners still receive each issue.
        issuesByKey.values().forEach(this::notifyRemoved);
        issuesByKey.clear();
    }

    public final void addListener(final IssueListener listener) {
        // A listener referenced nowhere else is dropped at a later purge even without
        // removeListener.
        listeners.add(new WeakReference<>(listener));
        // The new listener immediately receives issueAdded for every issue already held, so it
        // starts with the current set.
        issuesByKey.values().forEach(listener::issueAdded);
    }

    public final void removeListener(final IssueListener listener) {
        purgeListeners();
        listeners.removeIf(wr -> listener.equals(wr.get()));
    }

    @Override
    public final String toString() {
        return new PrefixedToStringBuilder("IssueStats1", this)
                .append(ownerId)
                .append(issuesByKey)
                .toString();
    }

    private void refreshKey(final SeoElementFilterKey key) {
        SpiderConfigPersistableState config =
                resultsManager.getSession(statsScope.getDiffSide()).getConfig();
        // A key disabled by the configuration counts as zero, which removes any issue held for it
        // below.
        var count = IssueDefinitions.isEnabled(key, config)
                ? resultsManager.getFilterResult(ownerId, statsScope, key).size()
                : 0;
        var existingIssue = issuesByKey.get(key);
        // For example, if a held issue had 3 occurrences and the new count is 5 with unchanged
        // overrides, only the count becomes 5 and no listener is told. If the new count is 0, the
        // issue is removed and issueRemoved is sent.
        if (existingIssue != null) {
            if (count != 0 && !hasOverrideChanged(existingIssue, key, config)) {
                // update count only
                existingIssue.setOccurrences(count);
                return;
            }
            // it is gone or its overrides changed; replace it with the newest version, if any
            issuesByKey.remove(key);
            notifyRemoved(existingIssue);
            if (count != 0) {
                putIssue(key, count, config);
            }
        } else {
            // putIssue ignores a zero count, so keys with no results add nothing.
            putIssue(key, count, config);
        }
    }

    // compares the issue against its definition with the configured type and priority overrides applied
    private static boolean hasOverrideChanged(
            final Issue existingIssue, final SeoElementFilterKey key, final SpiderConfigPersistableState config) {
        // Without a configuration there are no overrides to compare, so the held issue is kept.
        if (config == null) {
            return false;
        }
        // Building with a null configuration yields the definition's default type and priority;
        // configured overrides then replace either one where present.
        var tempIssue = IssueDefinitions.createIssue(existingIssue.getId(), key, null);
        var type = config.getIssueOverridesConfig().getTypeOverride(key).orElse(tempIssue.getType());
        var priority = config.getIssueOverridesConfig().getPriorityOverride(key).orElse(tempIssue.getPriority());
        return existingIssue.getType() != type || existingIssue.getPriority() != priority;
    }

    private void putIssue(final SeoElementFilterKey key, final int count, final SpiderConfigPersistableState config) {
        if (count != 0) {
            var issue = IssueDefinitions.createIssue(ownerId, key, config);
            issue.setOccurrences(count);
            issuesByKey.put(key, issue);
            notifyAdded(issue);
        }
    }

    private void notifyAdded(final Issue issue) {
        liveListeners().forEach(listener -> listener.issueAdded(issue));
    }

    private void notifyRemoved(final Issue issue) {
        liveListeners().forEach(listener -> listener.issueRemoved(issue));
    }

    private Set<IssueListener> liveListeners() {
        purgeListeners();
        // Collecting into a set means a listener registered twice is notified only once per event.
        return listeners.stream().map(WeakReference::get).filter(Objects::nonNull).collect(Collectors.toSet());
    }

    private void purgeListeners() {
        listeners.removeIf(wr -> wr.get() == null);
    }

}
