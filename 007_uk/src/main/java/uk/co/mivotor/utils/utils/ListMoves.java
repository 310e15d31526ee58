package uk.co.mivotor.utils.utils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nonnull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class provides "list move" related logic: calculating which item of a list has been moved and where to.
 *
 */
public final class ListMoves {

  private static final Logger logger = LogManager.getLogger(ListMoves.class);

  private ListMoves() {}

  public static void moveElement(List<?> list, int A, int B) {
    List<?> tmp = new ArrayList<>(list);
    // Rotating the sublist from min to max by one moves element A to index B, shifting the items
    // in between.
    Collections.rotate(tmp.subList(Math.min(A , B) , Math.max(A , B) + 1), A < B ? -1 : 1 );
    // The original list is reordered in place to match tmp. indexOf finds the first match, so
    // duplicate elements are not placed reliably. Sorting by indexOf is also quadratic.
    list.sort(Comparator.comparingInt(tmp::indexOf));
  }

  /**
   * Locates the "move" from pre to post.
   *
   * @param preList the list to start with
   * @param postList the list with items permutated
   * @return the (logically) moved item or an empty optional if the lists are too different.
   */
  public static <S> Optional<Move<S>> findMove(List<S> preList, List<S> postList) {
    Move<S> result = null;
    if (preList != null && postList != null && preList.size() == postList.size()) {
      // go through the lists looking for the first index holding different items
      int firstDifferentIndex = firstDifference(preList, postList);
      if (firstDifferentIndex >= 0) {
        Difference<S> difference = new Difference<>(preList.get(firstDifferentIndex), postList.get(firstDifferentIndex),
            firstDifferentIndex);

        // if the element just after this from index is the element we found, we're dealing with a left move;
        // otherwise if this is a right move, the element is somewhere later in the postList list
        boolean shifted = firstDifferentIndex + 1 < postList.size()
            && postList.get(firstDifferentIndex + 1).equals(difference.preItem);
        if (shifted) {
          result = leftMove(preList, difference);
        } else {
          result = rightMove(preList, postList, difference);
        }
      }
    }

    if (result == null) {
      logger.warn("Input lists are too different, assuming they're not permutations of the same list...");
      logger.warn("originalList: {}", preList);
      logger.warn("changedList: {}", postList);
    }
    return Optional.ofNullable(result);
  }

  /**
   * Shifts a list of indexes within a list of given size by a given move. Indexes that would be moved by the
   * move to the "outside" of the list (< 0 or >= listSize) will be clamped to the list boundaries accordingly.
   * Indexes must be strictly ascending for a left move and strictly descending for a right move.
   * <p>
   * Example, given a list of size 5 (indexes in range 0..4), a given list indexes [4,1] and an offset of 3
   * will produce new list indexes [4,3].
   *
   * @param listSize the size of the list on which to perform the move and get the new indexes
   * @param offset the move to apply: left-move if it's negative, right-move if it's positive
   * @param toMove the indexes to move
   * @return the indexes after applying the given move, such index shifting being "clamped" to the list boundaries.
   */
  public static List<Integer> shiftIndices(int listSize, int offset, @Nonnull List<Integer> toMove) {
    if (listSize <= 0) {
      throw new IllegalArgumentException("List size cannot be less than one");
    }
    // A list of n items can take at most n-1 moved indices, so an empty list of indices is always
    // allowed.
    if (toMove.size() >= listSize) {
      throw new IllegalArgumentException("Too many list items to move");
    }
    // A zero offset or nothing to move returns the input list itself, not a copy.
    return offset == 0 || toMove.isEmpty() ? toMove : computeShifted(listSize, offset, toMove);
  }


  private static List<Integer> computeShifted(int listSize, int offset, List<Integer> toMove) {
    boolean left = offset < 0;
    if (left) {
      if (!isStrictlySorted(toMove, true)) {
        // The message text is inverted: this check rejects indices that are not strictly
        // ascending.
        throw new IllegalArgumentException("Given list of indices was ascending for offset %d".formatted(offset));
      }
    } else {
      if (!isStrictlySorted(toMove, false)) {
        throw new IllegalArgumentException("Given list of indices was descending for offset %d".formatted(offset));
      }
    }
    List<Integer> result = new ArrayList<>();
    int smallestFreeIndex = 0;
    int largestFreeIndex = listSize - 1;
    for (int toClamp : toMove) {
      // This is key, we are re-ordering the result to match what the list is after applying the move,
      // and thus when the indices are descending (right move) we must start by the right-most index,
      // and when the indices are ascending (left move) we start by the left-most one.
      result.add( Math.min(largestFreeIndex, Math.max(smallestFreeIndex, toClamp + offset)));
      if (left) {
        // reserve the lowest free index unless the next one is already taken
        if (!result.contains(smallestFreeIndex + 1)) {
          // The boundary is never allowed to cross the opposite bound, so the window never becomes
          // empty.
          smallestFreeIndex = Math.min(smallestFreeIndex + 1, largestFreeIndex);
        }
      } else {
        // reserve the highest free index unless the previous one is already taken
        if (!result.contains(largestFreeIndex - 1)) {
          largestFreeIndex = Math.max(largestFreeIndex - 1, smallestFreeIndex);
        }
      }
    }
    return result;
  }

  private static boolean isStrictlySorted(List<Integer> items, boolean ascending) {
    boolean strictlySorted = true;
    for (int i = 1; i < items.size(); i++) {
      Integer previous = items.get(i - 1);
      Integer current = items.get(i);
      // Comparing with == ascending flips the test: for ascending, previous must not be greater
      // than current, and equal values fail in both directions.
      if (previous.equals(current) || previous > current == ascending) {
        strictlySorted = false;
        break;
      }
    }
    return strictlySorted;
  }

  /**
   * Wraps the given list together with the function to apply to its elements.
   *
   * @param listToWrap     the list to wrap
   * @param mapFctr        function to apply to
   */
  public static <T, U> MappedList<T, U> wrap(List<T> listToWrap, Function<T, U> mapFctr) {
    return new MappedList<>(mapFctr, listToWrap);
  }

  private static <S> Move<S> leftMove(List<S> preList, Difference<S> difference) {
    MoveDirection direction;
    if (isInPlace(preList, difference)) {
      // two adjacent items were swapped, so the direction can't be told
      direction = MoveDirection.UNKNOWN;
    } else {
      direction = MoveDirection.LEFT;
    }
    // A move at index 0 has no previous item, so it is null.
    S previous = difference.index > 0 ? preList.get(difference.index - 1) : null;
    S next = difference.preItem;
    return new Move<>(difference.postItem, previous, next, direction);
  }

  private static <S> Move<S> rightMove(List<S> preList, List<S> postList, Difference<S> difference) {
    Move<S> result = null;
    // if the item has moved to the right, it can be found later on postList
    int i = postList.indexOf(difference.preItem);
    if (i != -1) {
      // The previous item is read from preList at the new position; that is the item that now sits
      // just before the moved item.
      S previous = preList.get(i);
      S next = i + 1 < postList.size() ? postList.get(i + 1) : null;
      result = new Move<>(difference.preItem, previous, next, MoveDirection.RIGHT);
    }
    return result;
  }

  private static <S> int firstDifference(List<S> preList, List<S> postList) {
    int result = -1;
    for (int i = 0; i < preList.size(); i++) {
      if (!preList.get(i).equals(postList.get(i))) {
        result = i; break;
      }
    }
    return result;
  }

  private static <S> boolean isInPlace(List<S> preList, Difference<S> difference) {
    // The item is found one index later in preList, so only an adjacent swap is detected.
    return preList.indexOf(difference.postItem) == difference.index + 1;
  }

  /**
   * The first index at which two lists differ, with the item each list holds there.
   */
  private static final class Difference<S> {
    private final S preItem;
    private final S postItem;
    private final int index;

    private Difference(S preItem, S postItem, int index) {
      this.preItem = preItem;
      this.postItem = postItem;
      this.index = index;
    }
  }

  /**
   * Read-only view of a list whose items are mapped on each access, so changes to the wrapped list
   * show through.
   */
  public static final class MappedList<T, U> extends AbstractList<U> {
    private final Function<T, U> mapFunction;
    private final List<T> sourceList;

    private MappedList(Function<T, U> mapFunction, List<T> sourceList) {
      this.mapFunction = mapFunction;
      this.sourceList = sourceList;
    }

    @Override
    public U get(int index) {
      return mapFunction.apply(sourceList.get(index));
    }

    @Override
    public int size() {
      return sourceList.size();
    }
  }

}
