/*
 * Declares the operations an implementer provides: resetting all state, taking the full set of
 * filter keys, refreshing, and adding or removing issue listeners.
 */
package uk.co.mivotor.seospider.results;

import java.util.Collection;

import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.issues.IssueListener;

public interface SegmentStatsListener {

    void resetAll();

    void setFilterKeys(Collection<SeoElementFilterKey> allKeys);

    void refresh();

    void addListener(IssueListener listener);

    void removeListener(IssueListener listener);
}
