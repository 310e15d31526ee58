package uk.co.mivotor.utils.utils;

import com.google.common.collect.Iterables;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Function;

import javax.annotation.Nonnull;

/**
 * Static helper class exposing operations to manipulate elements of a list. This manipulates the list contents in
 * place; the list object itself will not be modified. The mutated contents will need to be scraped if the list is
 * observable and notification is required.
 */
public class ListUtils {

    private ListUtils() {
    }

    /**
     * Mutates elements in list to create the new ordering provided. This manipulates the list contents in place; the
     * list object itself will not be modified. The mutated contents will need to be scraped if the list is observable
     * and notification is required.
     *
     * @param l            list to mutate
     * @param startIndex  current index of the item to move
     * @param targetIndex new index for the moved item
     */
    public static void moveItem(List<?> l, int startIndex, int targetIndex) {
        List<?> rawCopy = new ArrayList<>(l);

        // With start 1 and target 3 on [a,b,c,d], the sublist [b,c,d] rotates by -1 to give
        // [c,d,b], so the result is [a,c,d,b].
        int newLo = Math.min(startIndex, targetIndex);
        int newHi = Math.max(startIndex, targetIndex) + 1;

        // we're shuffling positions, so just rotate the current positions down by 1 or icnrease up by 1 to accomodate
        // the move
        int mod = startIndex < targetIndex ? -1 : 1;
        // shuffle positions within the bounds by the distance we've moved
        Collections.rotate(rawCopy.subList(newLo, newHi), mod);

        // now sort the original list based on the mutated raw copy list, finding each item by identity so equal
        // items keep their own positions
        l.sort(Comparator.comparingInt(item -> Iterables.indexOf(rawCopy, other -> other == item)));
    }

    /**
     * Compares two lists of data for an element that moved positions, and if found populates the {@link
     * ItemPositionChange} object with the required information (item moved, old index, new index).
     *
     * @param from current list layout
     * @param to   new list layout
     * @param <S>  type of object stored within the lists
     *
     * @return the data level object containing all the information about where the moved element should go
     */
    public static <S> ItemPositionChange<S> getItemPositionChangeInList(List<S> from, List<S> to) {
        if (from == null || to == null) {
            throw new IllegalArgumentException("Input lists cannot be null");
        }
        if (from.size() != to.size()) {
            throw new IllegalArgumentException("Input lists had different sizes");
        }

        ItemPositionChange<S> change = null;
        int firstMismatchIx = firstDifferenceIndex(from, to);
        if (firstMismatchIx >= 0) {
            Mismatch<S> firstMismatch = new Mismatch<>(from.get(firstMismatchIx), to.get(firstMismatchIx), firstMismatchIx);
            // A mismatch at the last index, or an item missing from the new list, is no move, so
            // null is returned.
            if (firstMismatchIx + 1 < to.size() && to.get(firstMismatchIx + 1).equals(firstMismatch.left)) { // look ahead
                // item moved left, check to see if the new position matches the old position of the next
                ItemPositionChange.Direction direction = from.indexOf(firstMismatch.right) == (firstMismatch.index + 1)
                        ? ItemPositionChange.Direction.UNKNOWN : ItemPositionChange.Direction.LEFT;

                // find item before the current mismatch position, if one exists. If closest is an insertion point,
                // return a direction lookahead
                S after = (firstMismatch.index > 0) ? from.get(firstMismatch.index - 1) : null;
                S before = firstMismatch.left;
                change = new ItemPositionChange<>(firstMismatch.right, after, before, direction);
            } else if (to.contains(firstMismatch.left)) {
                // we know this one moved right at some point
                int targetIx = to.indexOf(firstMismatch.left);
                S after = from.get(targetIx);
                S before = (targetIx + 1 < to.size())
                        ? to.get(targetIx + 1) : null;
                change = new ItemPositionChange<>(firstMismatch.left, after, before, ItemPositionChange.Direction.RIGHT);
            }
        }

        return change;
    }

    /**
     * Creates an immutable mapped read-only view of the list, where the mapping is performed lazily as data is
     * requested.
     * <p>
     * This is done using an AbstractList, so changes within the underlying mutable {@code sourceList} are reflected
     * in the view.
     *
     * @param sourceList  list of values to map to a view
     * @param mapFunction function to apply to get from T->U
     * @param <T>         source type
     * @param <U>            destination type
     *
     * @return immutable, mapped view of the sourceList
     */
    public static <T, U> List<U> mappedView(List<T> sourceList, Function<T, U> mapFunction) {
        return new AbstractList<U>() {
            @Override
            public final U get(int index) {
                // The mapping runs on every get, so results are not cached.
                return mapFunction.apply(sourceList.get(index));
            }

            @Override
            public final int size() {
                return sourceList.size();
            }
        };
    }

    private static <S> int firstDifferenceIndex(List<S> lhs, List<S> rhs) {
        for (int i = 0; i < lhs.size(); i++) {
            // Compares with equals(), like indexOf and the look-ahead.
            if (!Objects.equals(lhs.get(i), rhs.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private static final class Mismatch<T> {
        private final T left;
        private final T right;
        private final int index;

        private Mismatch(T left, T right, int index) {
            this.left = left;
            this.right = right;
            this.index = index;
        }
    }

    /**
     * Returns true if the two lists have the same size and the predicate holds for
     * each pair of items at the same index.
     *
     * @param list1 the first list
     * @param list2 the second list
     * @param equalityPredicate predicate describing equality between items in collection
     * @param <T> type of list
     * @return {@code true} if the lists are equal according to the predicate
     */
    public static <T> boolean areEqual(List<T> list1, List<T> list2, BiPredicate<T, T> equalityPredicate) {
        // The loop stops at the first pair the predicate rejects; size mismatch skips it entirely.
        boolean equal = list1.size() == list2.size();
        for (int i = 0; i < list1.size() && equal; ++i) {
            equal = equalityPredicate.test(list1.get(i), list2.get(i));
        }
        return equal;
    }

    /**
     * Shifts the given indices by the offset, clamped to the list bounds, without moving anything.
     * E.g. with offset -1, 6,7,8,9 becomes 5,6,7,8.
     */
    public static List<Integer> shift(final int fromIndex, final int offset, @Nonnull final List<Integer> indices)
            throws IllegalArgumentException {
        // fromIndex acts as the list size; indices must be fewer than it so some slot stays free.
        if (fromIndex <= 0) {
            throw new IllegalArgumentException("List size cannot be less than one");
        }
        if (indices.size() >= fromIndex) {
            throw new IllegalArgumentException("Too many list items to move");
        }
        final List<Integer> shiftedIndices;
        if (offset == 0) {
            shiftedIndices = indices;
        } else if (indices.isEmpty()) {
            shiftedIndices = indices;
        } else {
            // Negative offsets require strictly ascending indices and positive ones strictly
            // descending, so the end-most items are placed first.
            if (offset < 0 ? isStrictlyOrdered(indices, true) == false : isStrictlyOrdered(indices, false) == false) {
                throw new IllegalArgumentException(
                        "Given list of indices was " + (offset < 0 ? "ascending" : "descending") + " for offset "
                                + offset);
            }
            /**
             * Each shifted index is clamped between a start and end bound, which move inwards as the ends of the
             * list fill up.
             */
            final List<Integer> updatedItemIndices = new ArrayList<>();
            int startIndex = 0;
            int endIndex = fromIndex - 1;
            for (int index : indices) {
                // 1. for each item, create a new position
                updatedItemIndices.add(Math.min(endIndex, Math.max(startIndex, index + offset)));
                // 2. Move the start index to make space if the offset is negative
                // 3. Move the end index to make space if the offset is positive
                if (offset < 0) {
                    // The start bound only advances past a slot if the next slot is still free, so
                    // later items stack next to earlier ones.
                    if (updatedItemIndices.contains(startIndex + 1) == false) {
                        startIndex = Math.min(startIndex + 1, endIndex);
                    }
                } else {
                    // Mirrors the negative case at the top end of the list.
                    if (updatedItemIndices.contains(endIndex - 1) == false) {
                        endIndex = Math.max(endIndex - 1, startIndex);
                    }
                }
            }
            shiftedIndices = updatedItemIndices;
        }
        return shiftedIndices;
    }

    private static boolean isStrictlyOrdered(final List<Integer> indices, final boolean ascending) {
        boolean isStrictlyOrdered = true;
        for(int i = 1;i < indices.size();i++) {
            final Integer a = indices.get(i-1);
            final Integer b = indices.get(i);
            // Equal neighbours fail both orders, so duplicates are always rejected.
            if (a.equals(b) || (a > b) == ascending) {
                isStrictlyOrdered = false;
                break;
            }
        }
        return isStrictlyOrdered;
    }
}
