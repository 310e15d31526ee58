package uk.co.mivotor.utils.utils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Function;

import com.google.common.collect.Iterables;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ListUtils {

    private static final Logger log = LogManager.getLogger(ListUtils.class);

    private ListUtils() {
        // Prevents instantiation of this utility class
    }

    /**
     * Moves items from one index to another in a list, shifting the in-between items appropriately.
     *
     * This is backed code by {@link java.util.Collections#rotate(List, int)}.
     *
     * @param list the list to be modified
     * @param fromIndex source index
     * @param toIndex destination index
     */
    public static void moveItem(List<?> list, int fromIndex, int toIndex) {
        // Rotate a copy, then sort the list into the copy's order
        List copy = new ArrayList<>(list);

        int lowerRange = Math.min(fromIndex,toIndex);
        int upperRange = Math.max(fromIndex,toIndex) + 1;  // +1 due to upper limit not being inclusive!

        List subList = copy.subList(lowerRange,upperRange);
        final int pointsToRotate = fromIndex < toIndex ? -1 : 1;    // Negative means rotating 'left'.

        Collections.rotate(subList, pointsToRotate);

        // Sorts the caller's list in place into the copy's order; each item is found in the copy
        // by identity, so equal but distinct items keep their rotated positions.
        list.sort(Comparator.comparingInt(item -> Iterables.indexOf(copy, other -> other == item)));
    }

    /**
     * Nested private helper class for computing {@link #getItemPositionChangeInList(List, List)}
     * result.
     *
     * @param <T> Type of object in the list.
     */
    private static final class PositionEntry<T> {
        private final T movedItem;
        private final T neighbour;
        private final int index;

        /* Private constructor. */
        private PositionEntry(T movedItem, T neighbour, int index) {
            this.movedItem = movedItem;
            this.neighbour = neighbour;
            this.index = index;
        }
    }

    /**
     * Returns an object describing the change in position of an item in a list.
     * The supplied lists:
     * <ul>
     *     <li>cannot be null</li>
     *     <li>must contain the same elements</li>
     *     <li>should only deviate in that one value has been moved</li>
     * </ul>
     *
     * This is computed by going through each list, comparing the objects.
     * <p></p>
     * The first index where these values are not the same object is where the move happened.
     * From this point, by checking the next item in the new list you can find its direction.
     * <p></p>
     * For example, given:
     * <pre>{@code
     * list1 = [1 2 3 4 5]
     * list2 = [1 3 4 2 5]
     * }</pre>
     *
     * The first deviation is at zero-index 1: {@code 2 != 3}.
     * <p>
     * As {@code 2} is not the next item in list2, {@code 2} has been moved right.
     * It is now at index 3 of list2, where list1 has {@code 4}, so it is described as
     * being moved after {@code 4}.
     * </p>
     *
     * <p>
     * In the case that two lists are the same, a {@code null} value will be returned.
     * </p>
     *
     * @param list1 Old list
     * @param list2 New list
     * @param <S> The type of items being re-ordered
     * @return A description of the change in position of an item in the list.
     */
    public static <S>ItemPositionChange<S> getItemPositionChangeInList(List<S> list1, List<S> list2) {
        if(list1 == null || list2 == null) {
            throw new IllegalArgumentException("Input lists cannot be null");
        }

        // Precondition: lists are the same length, otherwise it can't have been re-ordered!
        if(list1.size() != list2.size()) {
            log.fatal(list1);
            log.fatal(list2);
            throw new IllegalArgumentException("Input lists had different sizes");
        }

        int firstDeviation = -1;
        ItemPositionChange<S> change = null;
        for(int i = 0; i < list1.size(); i++) {
            // Stop at the first index where the two lists hold different objects.
            if(list1.get(i) != list2.get(i)) {
                firstDeviation = i;
                break;
            }
        }

        // The input lists could be the exact same lists.
        if(firstDeviation >= 0) {
            final PositionEntry<S> entry = new PositionEntry<>(list1.get(firstDeviation),
                    list2.get(firstDeviation), firstDeviation);

            // Is the old item at this index directly after the deviation in the new list?
            final boolean neighbourRemainedInList = list2.get(entry.index + 1).equals(entry.movedItem);

            final PositionEntry<S> movedLeft;
            final PositionEntry<S> movedRight;
            ItemPositionChange.Direction direction;
            S movedToBetweenA;
            S movedToBetweenB;

            // If so, the new list's item was moved left to this index.
            // Otherwise the old list's item was moved right, and will be found later in the new list.
            if (neighbourRemainedInList) {
                movedLeft = entry;
                movedRight = null;
            } else {
                movedLeft = null;
                movedRight = entry;
            }

            // If the move is to the left, simply extract information from the entry
            if (movedLeft != null) {
                final List<S> primary = list1;

                // If the moved item was directly after this index in the old list, the two
                // items have swapped places and the direction can't be told.
                if (primary.indexOf(movedLeft.neighbour) == movedLeft.index + 1) {
                    direction = ItemPositionChange.Direction.UNKNOWN;
                } else {
                    direction = ItemPositionChange.Direction.LEFT;
                }
                // Null when the item was moved to the front of the list.
                movedToBetweenA = movedLeft.index > 0 ? primary.get(movedLeft.index - 1) : null;

                movedToBetweenB = movedLeft.movedItem;
                change = new ItemPositionChange<S>(movedLeft.neighbour, movedToBetweenA, movedToBetweenB, direction);

            } else if (movedRight != null) {
                // Moved to the right
                final List<S> primary = list2;
                final List<S> secondary = list1;

                int index = primary.indexOf(movedRight.movedItem);

                // The item that sat in the old list at the moved item's new index becomes the
                // destination.
                final S neighbour = secondary.get(index);
                // Must check that index + 1 is a valid location, where a problem occurs for tail items
                final boolean endOfListCheck = (index + 1 < primary.size());
                final S before = endOfListCheck ? primary.get(index + 1) : null;
                change = new ItemPositionChange<S>(movedRight.movedItem, neighbour, before, ItemPositionChange.Direction.RIGHT);
            }
        }

        return change;

    }

    /**
     * Creates a read-only 'mapped' view of the inputItems, applying the provided transform
     * to an item each time it is accessed.
     *
     * The view has the same size as the input list and is backed by it, so changes to the
     * input list are reflected in the view.
     *
     * Attempting to modify the view will result in an {@link UnsupportedOperationException}.
     *
     * @param <T> Type of list we wish to apply the transform method to
     * @param <U> Type of mapped version of T
     * @param inputItems The list on which we will apply the transform method
     * @param transform the transform method to be applied each item in the input
     * @return A read-only list of size N against the input list of size N
     */
    public static <T, U> List<U> mappedView(List<T> inputItems, Function<T, U> transform) {
        // Not cached; the transform runs again on every get, and iteration uses AbstractList's
        // index-based iterator.
        return new AbstractList<U>() {
            @Override
            public final U get(int index) {
                return transform.apply(inputItems.get(index));
            }

            @Override
            public final int size() {
                return inputItems.size();
            }
        };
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
     * Returns a new list which is the union of list1 and list2.
     * This delegates to the Apache Collections ListUtils implementation.
     *
     * @param list1 Input 1
     * @param list2 Input 2
     * @param <T> The type of lists to union
     * @return Union of list1 + list2
     */
    public static <T> List<T> union(List<? extends T> list1, List<? extends T> list2) {
        return org.apache.commons.collections4.ListUtils.union(list1, list2);
    }
}
