package uk.co.mivotor.seospider.results;

import java.util.Collection;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.issues.IssueListener;
import uk.co.mivotor.seospider.stats.SpiderStats;

/**
 * Sends each issue event to the issue stats of every segment.
 */
public final class StatsBroadcaster implements SegmentStatsListener {

    private SpiderStats stats;

    StatsBroadcaster(SpiderStats s) {
        stats = s;
    }

    @Override
    public final void resetAll() {
        // Locks on the SpiderStats instance, the same monitor its synchronized methods use, so the
        // segment map stays stable while it is walked.
        synchronized (stats) {
            stats.segmentStats.values().forEach(s -> s.getIssueStats().reset());
        }
    }

    @Override
    public final void setFilterKeys(Collection<SeoElementFilterKey> keys) {
        synchronized (stats) {
            stats.segmentStats.values().forEach(s -> s.getIssueStats().setFilterKeys(keys));
        }
    }

    @Override
    public final void refreshAll() {
        synchronized (stats) {
            stats.segmentStats.values().forEach(s -> s.getIssueStats().refresh());
        }
    }

    @Override
    public final void issueAdded(IssueListener issue) {
        synchronized (stats) {
            stats.segmentStats.values().forEach(s -> s.getIssueStats().issueAdded(issue));
        }
    }

    @Override
    public final void issueRemoved(IssueListener issue) {
        synchronized (stats) {
            stats.segmentStats.values().forEach(s -> s.getIssueStats().issueRemoved(issue));
        }
    }
}
