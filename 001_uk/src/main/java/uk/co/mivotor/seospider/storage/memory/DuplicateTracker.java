package uk.co.mivotor.seospider.storage.memory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import seo.spider.results.ElementResults;
import seo.spider.seoelements.ElementExtractor;
import seo.spider.util.MultiMap;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.ResultsWriter;
import uk.co.mivotor.seospider.storage.UppercaseSeoElements;
import uk.co.mivotor.seospider.urllist.UrlListView;

/**
 * Records every link sharing an extracted key with another link; duplicateMap maps key to links,
 * and existingDups mirrors what has been pushed into the list view so each link is added once.
 */
public final class DuplicateTracker implements ResultsWriter {
    private final UrlListView database;
    private final MultiMap<String, AbstractLink> duplicateMap;
    private final Set<AbstractLink> existingDups;
    private final ElementExtractor linkSource;

    public DuplicateTracker(UrlListView tracker, ElementExtractor linkSource) {
        this.database = tracker;
        this.duplicateMap = MultiMap.newHashMultiMap();
        this.existingDups = new HashSet<>();
        // Extraction goes through UppercaseSeoElements, so keys that differ only in case count as
        // the same.
        this.linkSource = new UppercaseSeoElements(linkSource);
    }

    @Override
    public final void write(AbstractLink link, ElementResults data) {
        if (!linkSource.isValid(link)) {
            return;
        }

        for (String key : linkSource.extract(link)) {
            var matches = duplicateMap.getValues(key);

            // key already known, so this link is a duplicate
            if (matches != null && !matches.isEmpty()) {
                AbstractLink duplicateFirst = null;

                // size 1 means the addition of this link has created a duplicate, so add the existing link too
                if (matches.size() == 1) {
                    duplicateFirst = firstOf(matches);
                    if (!existingDups.contains(duplicateFirst)) {
                        trackDuplicate(duplicateFirst);
                    }
                }

                // A link extracting the same key twice finds itself as the single match; it is
                // still tracked once via trackDuplicate's own check.
                if (!link.equals(duplicateFirst)) {
                    trackDuplicate(link);
                }
            }

            // record this link under the key
            duplicateMap.put(key, link);
        }
    }


    @Override
    public final void remove(AbstractLink super_link) {
        // Remove from duplicates if necessary.
        untrackDuplicate(super_link);

        // collect every key the link was stored under
        List<String> cleanKeys = new ArrayList<>();
        for (var entry : duplicateMap.entries()) {
            // Removes the link directly from each key's value set, noting which keys held it so
            // they can be cleaned and rechecked.
            if (entry.getValue().remove(super_link)) {
                cleanKeys.add(entry.getKey());
            }
        }

        cleanKeys.forEach(key -> duplicateMap.remove(key, super_link));

        // a key left with a single link may no longer mark that link as a duplicate
        for (String key : cleanKeys) {
            var affected = duplicateMap.getValues(key);
            // Keys left with two or more links still mark a duplicate, and an empty key has
            // nothing to untrack.
            if (affected != null && affected.size() == 1) {
                AbstractLink affectedLink = firstOf(affected);

                // No longer a duplicate only if its own keys are distinct and no other element shares any of them.
                final AbstractLink newDup = affectedLink;
                boolean hasDups;
                final List<String> allKeys = linkSource.extract(newDup);
                // Example: keys [A, B, A] give a set of size 2 against a list of size 3, so the
                // link duplicates itself and stays tracked.
                final boolean hasMultipleSameKeys = (new HashSet<>(allKeys)).size() != allKeys.size();
                if (hasMultipleSameKeys) {
                    hasDups = true;
                } else {
                    // Look up all of the keys in the duplicate map to see if there are other references
                    // of the same link.
                    hasDups = allKeys.stream()
                        .map(duplicateMap::getValues)
                        .filter(Objects::nonNull)
                        .flatMap(Collection::stream)
                        .anyMatch(url -> !url.equals(newDup));
                }
                if (!hasDups) {
                    untrackDuplicate(affectedLink);
                }
            }
        }
    }

    @Override
    public final void flush() {
        duplicateMap.clear();
        existingDups.clear();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nmDuplicates: size = " + this.database.size());
        sb.append(", " + this.database);
        sb.append("\n");
        sb.append("mExistingDups: size = " + this.existingDups.size());
        sb.append(", " + this.existingDups);
        sb.append("\n");
        sb.append("mDuplicateMap: ");
        sb.append(this.duplicateMap);
        return sb.toString();
    }

    private void trackDuplicate(AbstractLink url) {
        if (!existingDups.contains(url)) {
            this.database.addToSegments(url);
            existingDups.add(url);
        }
    }

    /**
     * Called on remove even for links never tracked; the view and the set are both asked to drop
     * it.
     */
    private void untrackDuplicate(AbstractLink delete) {
        this.database.removeMatching(delete);
        existingDups.remove(delete);
    }

    private static AbstractLink firstOf(Set<AbstractLink> urls) {
        return urls.iterator().next();
    }
}
