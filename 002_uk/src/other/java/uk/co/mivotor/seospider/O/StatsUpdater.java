/*
 * Declares what a stats updater offers: a full reset, a reset limited to given filter keys, a
 * refresh, and adding or removing element listeners.
 */
package uk.co.mivotor.seospider.O;

import java.util.Collection;

import seo.spider.seoelements.SeoElementFilterKey;

public interface StatsUpdater {
    void reset();

    void reset(Collection<SeoElementFilterKey> seoElementFilterKeys);

    void refresh();

    void addListener(uk.co.mivotor.seospider.O.a.id1434253325 seoElementListener);

    void removeListener(uk.co.mivotor.seospider.O.a.id1434253325 seoElementListener);
}
