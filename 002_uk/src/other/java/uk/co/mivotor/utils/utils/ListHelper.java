package uk.co.mivotor.utils.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.function.Function;

import javax.annotation.Nonnull;

import org.apache.commons.collections4.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Many functions very similar to apache commons listutils
 * but some how differ subtly to make it worthwhile creating the distinct
 * functionality.
 */
public final class ListHelper {

    private static final Logger logger = LogManager.getLogger(ListHelper.class);
    private ListHelper() {
        // ...ListHelper not to be instatiated 
    }

    /**
     * Moves the element at index [from] to index [to], shifting the elements in between by one place.
     * The rotation is applied to a copy, and the given list is then sorted into the copy's order.
     */
    public static void move(final List<?> arrayList, final int from, final int to) {
        // Ordering by indexOf in the copy needs distinct elements; duplicates keep the position of
        // their first occurrence.
        final List<?> rotatedList = new ArrayList<>(arrayList);
        final int startOfSubList = Math.min(from, to);
        final int endOfSubList = Math.max(from, to) + 1;
        // Moving right rotates the span left by one; e.g. [a,b,c,d] from 0 to 2 gives [b,c,a,d].
        final int amount = (from < to) ? -1 : +1;
        // shift elements in the copy
        Collections.rotate(rotatedList.subList(startOfSubList, endOfSubList), amount);
        // sort the given list into the order of the rotated copy
        arrayList.sort(Comparator.comparingInt(rotatedList::indexOf));
        return;
    }

    /**
     * Finds the single move that turns the original list into the changed list, assuming both lists are
     * permutations of each other.
     *
     * @return the move, or empty if the lists are equal or too different
     */
    public static <S> Optional<ListMove<S>> findMove(final List<S> originalList, final List<S> changedList) {
        ListMove<S> movement = null;
        if (originalList != null && changedList != null && originalList.size() == changedList.size()) {

            int firstChangeIndex = -1; // -1 means no change
            for(int i = 0;i < originalList.size();i++) {
                // Elements are compared with equals, so null elements throw.
                if(originalList.get(i).equals(changedList.get(i)) == false) {
                    firstChangeIndex = i;
                    break;
                }
            }
            if (firstChangeIndex >= 0) {
                final ListChange<S> change =
                        new ListChange<>(
                            originalList.get(firstChangeIndex), 
                            changedList.get(firstChangeIndex), 
                            firstChangeIndex);
                // Throws IndexOutOfBoundsException if the first change is at the last index.
                if (changedList.get(firstChangeIndex + 1).equals(change.original)) {
                    /**
                     * OLD LIST: [./mainThread, ./parsingThread, ./A, ./sizingThread, ./globalThread]
                     * NEW LIST: [./mainThread, ./parsingThread, ./sizingThread, ./A, ./globalThread]
                     * Expected beforeLeft: ./parsingThread, afterLeft: ./A, 
                     */
                    final MoveDirection direction =
                            originalList.indexOf(change.changed) == change.index + 1
                            ? MoveDirection.UNKNOWN : MoveDirection.LEFT;
                    final S beforeLeft =
                            (change.index > 0) ?
                                originalList.get(change.index - 1) : null;
                    final S afterLeft =
                            change.original;
                    movement = new ListMove<>(change.changed, beforeLeft, afterLeft, direction);
                } else {
                    // Here the original element moved right; startIndex is where it now sits.
                    final int startIndex = changedList.indexOf(change.original);
                    final S beforeRight = originalList.get(startIndex);
                    final S afterRight =
                            (startIndex + 1) < changedList.size()
                            ? changedList.get(startIndex + 1)
                            : null;
                    // Lists with more than one move yield only the move found at the first
                    // difference.
                    movement = new ListMove<>(change.original, beforeRight, afterRight, MoveDirection.RIGHT);
                }
            }
        } else {
            // Lists are null or differ in size - assume they're not permutations of the same list.
            logger.warn("Input lists are too different, assuming they're not permutations of the same list...");
            logger.warn("originalList: {}", originalList);
            logger.warn("changedList: {}", changedList);
        }
        return Optional.ofNullable(movement);
    }

    /** Wraps the given collection in an IndexedListView which can be iterated in the order returned by the indices.*/
    public static IndexedListView wrap(final List collection, final Function indices) {
        return new IndexedListView(indices, collection);
    }

    /** @return True if every element of left matches every element of right according to bi predicate. */
    public static <T> boolean allMatch(final List<T> left, final List<T> right, final BiPredicate<T, T> biPredicate) {
        // Lists of different sizes never match; two empty lists match.
        boolean allMatch = left.size() == right.size();
        for (int i = 0; i < left.size() && allMatch; i++) {
            allMatch = biPredicate.test(left.get(i), right.get(i));
        }
        return allMatch;
    }

    /** @return A new list containing the elements of a followed by those of b. */
    public static <E> List<E> union(final List<? extends E> a, final List<? extends E> b) {
        return ListUtils.union(a, b);
    }
}
