/*
 * Tracks which url data objects share a key with another, pushing each such object into the
 * duplicates collection once through id185793919 and pulling it out through id406866189. Keys come
 * from the wrapped extractor; the MultiMap records which urls hold each key, and existingDups
 * mirrors what has been pushed so no url is pushed twice. The two-argument method registers a url
 * under each of its keys and flags both sides of any collision, and the one-argument method
 * unregisters a url and un-flags a partner it leaves alone. The no-argument method empties only
 * the map and the set.
 */
package uk.co.mivotor.seospider.storage.a;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import seo.spider.results.id1088717679;
import seo.spider.seoelements.id376108964;
import seo.spider.util.MultiMap;
import uk.co.mivotor.seospider.data.id995128248;

public final class DuplicateTracker implements uk.co.mivotor.seospider.storage.id {

    private final uk.co.mivotor.seospider.J.id234677204 duplicates;
    private final MultiMap<String, id995128248> duplicateMap;
    private final Set<id995128248> existingDups;
    private final id376108964 keyExtractor;

    public DuplicateTracker(final uk.co.mivotor.seospider.J.id234677204 duplicates, final id376108964 keyExtractor) {
        this.duplicates = duplicates;
        duplicateMap = MultiMap.id185793919();
        existingDups = new HashSet<>();
        // The supplied extractor is used only through this storage.id234677204 wrapper, so both
        // the check and the key list come from the wrapper.
        this.keyExtractor = new uk.co.mivotor.seospider.storage.id234677204(keyExtractor);
    }

    @Override
    public final void id1986286646(final id995128248 urlData, final id1088717679 spiderData) {
        // A url failing this check is neither flagged nor registered under any key.
        if (keyExtractor.id406866189(urlData)) {
            for (final String key : keyExtractor.id185793919(urlData)) {
                final Set<id995128248> existing = duplicateMap.id142006137(key);
                if (existing != null && !existing.isEmpty()) {
                    id995128248 originalUrl = null;
                    // A lone holder is flagged only now, when the first collision appears; with
                    // two or more holders it was flagged earlier. For example A holds k, then B
                    // adds k, which flags A and B; then C adds k, which flags only C.
                    if (existing.size() == 1) {
                        originalUrl = firstOf(existing);
                        if (!existingDups.contains(originalUrl)) {
                            addDuplicate(originalUrl);
                        }
                    }
                    // originalUrl stays null when several urls hold the key, so the new url is
                    // always flagged then. When the lone holder is this same url, as when a key
                    // repeats in its own list, it was handled just above.
                    if (!urlData.equals(originalUrl)) {
                        addDuplicate(urlData);
                    }
                }
                // Registration comes after the check, so the first occurrence of a key never finds
                // the url itself.
                duplicateMap.id1986286646(key, urlData);
            }
        }
    }

    @Override
    public final void id1986286646(final id995128248 urlData) {
        // Un-flags the url at once, then finds every key whose holder set contained it.
        removeDuplicate(urlData);
        final List<String> adjusted = new ArrayList<>();
        for (final Map.Entry<String, Set<id995128248>> entry : duplicateMap.id()) {
            if (entry.getValue().remove(urlData)) {
                adjusted.add(entry.getKey());
            }
        }
        // The two-argument id142006137 call for each affected key runs only after the loop over
        // the map's entries has finished.
        adjusted.forEach(key -> duplicateMap.id142006137(key, urlData));
        for (final String key : adjusted) {
            final Set<id995128248> existing = duplicateMap.id142006137(key);
            // Only a key now held by exactly one url can leave that url without a partner; keys
            // with no holders or with several need no change.
            if (existing != null && existing.size() == 1) {
                final id995128248 urlDataToRemove = firstOf(existing);
                final List<String> keys = keyExtractor.id185793919(urlDataToRemove);
                final Set<String> uniqueKeys = new HashSet<>(keys);
                // the remaining url stays a duplicate if it repeats a key itself or still shares one with another url
                final boolean alreadyInUniqueKeys = uniqueKeys.size() != keys.size() || uniqueKeys.stream().map(duplicateMap::id142006137)
                        .filter(Objects::nonNull).flatMap(Set::stream).anyMatch(keyValuePair -> !keyValuePair.equals(urlDataToRemove));
                // For example A has keys [k, m], B has [k] and C has [m]: removing B leaves k with
                // only A, but m still lists C, so A stays flagged. Without C, A is un-flagged.
                if (!alreadyInUniqueKeys) {
                    removeDuplicate(urlDataToRemove);
                }
            }
        }
    }

    @Override
    public final void id1986286646() {
        // The duplicates collection is not touched here; only the local map and the set are
        // emptied.
        duplicateMap.id1986286646();
        existingDups.clear();
    }

    @Override
    public final String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\nmDuplicates: size = " + duplicates.id142006137());
        stringBuilder.append(", " + duplicates);
        stringBuilder.append("\n");
        stringBuilder.append("mExistingDups: size = " + existingDups.size());
        stringBuilder.append(", " + existingDups);
        stringBuilder.append("\n");
        stringBuilder.append("mDuplicateMap: ");
        stringBuilder.append(duplicateMap);
        return stringBuilder.toString();
    }

    /**
     * The existingDups check stops a url from reaching id185793919 twice until removeDuplicate
     * clears it.
     */
    private void addDuplicate(final id995128248 urlData) {
        if (!existingDups.contains(urlData)) {
            duplicates.id185793919(urlData);
            existingDups.add(urlData);
        }
    }

    /**
     * Runs whether or not the url was ever pushed, and existingDups is brought into line
     * afterwards.
     */
    private void removeDuplicate(final id995128248 urlData) {
        duplicates.id406866189(urlData);
        existingDups.remove(urlData);
    }

    /**
     * Callers pass only sets they have already checked to hold exactly one element, so next() has
     * an element to return.
     */
    private static id995128248 firstOf(final Set<id995128248> existing) {
        return existing.iterator().next();
    }
}
