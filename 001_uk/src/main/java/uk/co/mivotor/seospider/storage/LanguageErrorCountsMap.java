/*
 * Keeps per-category language error counts for links. Each update applies +1 or -1 to every
 * category the link relates to, plus category 1. It counts a link only while a language check is
 * enabled in the owner's config and the link is a content candidate; other links are ignored.
 */
package uk.co.mivotor.seospider.storage;

import java.util.HashSet;
import java.util.Set;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.ContentTab;

public final class LanguageErrorCountsMap {

    private final ErrorCountsStorage errorCounts;

    public LanguageErrorCountsMap(ErrorCountsStorage errorCountsStorage) {
        this.errorCounts = errorCountsStorage;
    }

    public final synchronized void decrement(AbstractLink abstractLink) {
        if (!isEligible(abstractLink)) {
            return;
        }
        // Example: related ids [3, 1, 3] become the set {1, 3}, so each of those categories gets
        // exactly one -1. Because the set removes duplicates, category 1 is never changed twice
        // for the same link.
        var languages = collectLanguages(abstractLink);
        languages.forEach(integer -> errorCounts.addCount(integer, abstractLink, -1));

    }

    public final synchronized void increment(AbstractLink abstractLink) {
        if (!isEligible(abstractLink)) {
            return;
        }
        var languages = collectLanguages(abstractLink);
        languages.forEach(integer -> errorCounts.addCount(integer, abstractLink, 1));
    }

    public final synchronized LanguageErrorOverviewCounts getCounts(int category, String address) {
        return errorCounts.getCounts(category, address);
    }

    public final synchronized void clear() {
        errorCounts.clear();
    }

    public final void clearAll() {
        errorCounts.clearAll();
    }

    @Override
    public final synchronized String toString() {
        return "LanguageErrorCountsMap [mErrorCountsMap=" + errorCounts + "]";
    }

    private static Set<Integer> collectLanguages(AbstractLink abstractLink) {
        // Copying into a new HashSet means adding 1 below never alters the list that getRelatedIds
        // returned.
        var languages = new HashSet<>(abstractLink.getRelatedIds());
        languages.add(1); // category 1 is always counted as well
        return languages;
    }

    /**
     * Both increment and decrement apply this same test before touching any count.
     */
    private static boolean isEligible(AbstractLink abstractLink) {
        return abstractLink.getOwner().getConfig().getLanguageToolConfig().isAnyCheckEnabled() && ContentTab.isContentCandidate(abstractLink);
    }

}
