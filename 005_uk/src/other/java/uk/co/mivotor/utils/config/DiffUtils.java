package uk.co.mivotor.utils.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility for diffing lists
 */
public final class DiffUtils {
    private DiffUtils() {
        throw new UnsupportedOperationException();
    }

    /**
     * Diffs two lists, where removed items are in the first list but not the second, added items are in
     * the second but not the first, and common are items in both.
     * <p>
     * @param list1 The first list
     * @param list2 The second list
     * @return Diff object, containing removed, added and common items
     */
    public static <T> Diff<T, List<T>> diffLists(final List<T> list1, final List<T> list2) {

        // Working copy of list1; matched items are removed from it, so whatever is left over ends
        // up as the removed items.
        final ArrayList<T> copy = new ArrayList<>(list1);
        final ArrayList<T> added = new ArrayList<>();
        final ArrayList<T> unchanged = new ArrayList<>();

        list2.forEach(t -> {
            final int index;
            // Only one occurrence is consumed per match, so duplicates are counted. For example,
            // list1 [a, a, b] and list2 [a, c] give removed [a, b], added [c] and common [a].
            // Matching uses equals(), and each lookup is a linear scan.
            if ((index = copy.indexOf(t)) >= 0) {
                copy.remove(index);
                unchanged.add(t);
            } else {
                added.add(t);
            }
        });

        return new Diff<>(copy, added, unchanged);
    }
}
