/*
 * Serialises access to an ErrorCountsMap under one lock and turns each increment or decrement of a
 * data object into a +1 or -1 update for every id in its id142006137 collection plus id 1. Data
 * failing isCountable leaves the counts unchanged, and reset goes to the delegate without taking
 * the lock.
 */
package uk.co.mivotor.seospider.storage;

import java.util.HashSet;
import java.util.Set;

import seo.spider.seoelements.id617849390;
import uk.co.mivotor.seospider.data.id995128248;

public final class LanguageErrorCountsMap {

    private final ErrorCountsMap errorCountsMap;

    public LanguageErrorCountsMap(final ErrorCountsMap errorCountsMap) {
        this.errorCountsMap = errorCountsMap;
    }

    public synchronized void decrement(final id995128248 data) {
        if (isCountable(data)) {
            idsOf(data).forEach(id -> errorCountsMap.update(id, data, -1));
        }
    }

    public synchronized void increment(final id995128248 data) {
        if (isCountable(data)) {
            idsOf(data).forEach(id -> errorCountsMap.update(id, data, 1));
        }
    }

    public synchronized id2017611188 get(final int id, final String address) {
        return errorCountsMap.get(id, address);
    }

    public synchronized void clear() {
        errorCountsMap.clear();
    }

    public void reset() {
        errorCountsMap.reset();
    }

    @Override
    public synchronized String toString() {
        return "LanguageErrorCountsMap [mErrorCountsMap=" + errorCountsMap + "]";
    }

    /**
     * The set removes repeats, so each id is updated once per call; for example ids [3, 1, 3] give
     * one update for 1 and one for 3.
     */
    private static Set<Integer> idsOf(final id995128248 data) {
        final Set<Integer> counts = new HashSet<>(data.id142006137());
        counts.add(1);
        return counts;
    }

    /**
     * Both checks must pass; data whose result changes between an increment and its decrement
     * leaves the counts unbalanced.
     */
    private static boolean isCountable(final id995128248 data) {
        return data.id1986286646().id1432038781().id575491747().id185793919() && id617849390.id(data);
    }
}
