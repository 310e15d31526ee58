package uk.co.mivotor.utils.V.a;

import java.util.List;

/**
 * Represents a pair of {@code List<T>} instances, suitable for use as a return type when
 * needing to return two lists of the same type.
 */
public final class ListPair<T> {

    /**
     * Fields are package-visible and the lists are stored as given, not copied.
     */
    final List<T> first;

    final List<T> second;

    /**
     * Creates a new {@link ListPair} holding the two given {@link List}s.
     */
    public ListPair(List<T> first, List<T> second) {
        this.first = first;
        this.second = second;
    }
}
