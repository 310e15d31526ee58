/*
 * Forwards each of its five operations to every element of the values() of the wrapped object's
 * id1434253325 field, calling the method of the same name on what each element's id() returns.
 * Every pass runs inside a synchronized block on the wrapped object. This serialises these calls
 * across threads, and against any other code that locks that same object.
 */
package uk.co.mivotor.seospider.O;

import java.util.Collection;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.O.a.IssueListener;

/**
 * Issue statistics that can safely be accessed from multiple threads.
 */
public final class SynchronizedIssueStats implements id142006137 {
    /**
     * Holds the statistics and also acts as the monitor for every synchronized block below, so all
     * forwarding shares one lock.
     */
    private id1434253325 stats;

    /**
     * Constructs an instance.
     * @param stats          The object holding the issue statistics, also used as the lock.
     */
    SynchronizedIssueStats(final id1434253325 stats) {
        this.stats = stats;
    }

    @Override
    public final void id1986286646() {
        // The lock is held for the whole iteration, so the set of values can't change during a
        // pass while other code that changes it takes this same lock.
        synchronized (stats) {
            stats.id1434253325.values()
                .forEach(issueStats ->
                    issueStats.id().id1986286646());
        }
    }

    @Override
    public final void id1986286646(final Collection<SeoElementFilterKey> keys) {
        synchronized (stats) {
            stats.id1434253325.values()
                .forEach(issueStats ->
                    issueStats.id().id1986286646(keys));
        }
    }

    @Override
    public final void id142006137() {
        synchronized (stats) {
            stats.id1434253325.values()
                .forEach(issueStats ->
                    issueStats.id().id142006137());
        }
    }

    @Override
    public final void id1986286646(final IssueListener listener) {
        // The listener is handed to each element while the lock is held, so any callback it
        // receives from that call runs under this lock.
        synchronized (stats) {
            stats.id1434253325.values()
                .forEach(issueStats ->
                    issueStats.id().id1986286646(listener));
        }
    }

    @Override
    public final void id142006137(final IssueListener listener) {
        synchronized (stats) {
            stats.id1434253325.values()
                .forEach(issueStats ->
                    issueStats.id().id142006137(listener));
        }
    }
}
