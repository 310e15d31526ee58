package uk.co.mivotor.utils.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Describes the change in the position of a moved item in a list.
 *
 * Besides the usual {@code equals}, {@code hashcode} and {@code toString} methods,
 * this class provides the following information:
 * <ul>
 *     <li>The moved item itself: {@link #getMovedItem()}</li>
 *     <li>The neighbours between which the item was moved: {@link #getMovedToBetween()} </li>
 *     <li>The item next to which the moved item was placed: {@link #getDestination()}</li>
 *     <li>The direction in which the item was moved</li>
 * </ul>
 *
 * @param <V> The type of items being re-ordered in the list.
 */
public final class ItemPositionChange<V> {

    private final V movedItem;
    private final V firstItem;
    private final V secondItem;
    private Direction direction;

    /**
     * The direction in which an item has been moved in a list, which also describes whether
     * the moved item should now be placed 'before' or 'after' its destination item.
     */
    public enum Direction {
        /**
         * The action text is placed between "moved" and the destination item in toString.
         */
        LEFT("left to before"),
        RIGHT("right to after"),
        /**
         * The direction could not be determined, as happens when two adjacent items
         * have swapped places.
         */
        UNKNOWN("to before");

        private final String mAction;

        Direction(String action) {
            mAction = action;
        }

        public final String getAction(){
            return mAction;
        }
    }

    /* Package-private constructor. */
    ItemPositionChange(V movedItem, V firstItem, V secondItem, Direction direction) {
        this.movedItem = movedItem;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.direction = direction;
    }

    /**
     * Gets the item which has been moved.
     *
     * @return The moved item.
     */
    public final V getMovedItem() {
        return movedItem;
    }

    /**
     * Gets the item next to which the moved item has been placed.
     * <p>
     * The moved item goes before this item for {@code Direction.LEFT} and
     * {@code Direction.UNKNOWN}, and after it for {@code Direction.RIGHT}.
     *
     * @return The item the moved item was placed before (if left) or after (if right).
     */
    public final V getDestination() {
        final V destination;
        switch (direction) {
            case RIGHT:
                destination = firstItem;
                break;
            case UNKNOWN: // Intentional fall-through
            case LEFT:
                destination = secondItem;
                break;
            default:
                // Only reachable if a new Direction constant is added without a matching case.
                throw new IllegalStateException("Unknown direction");
        }
        return destination;
    }

    /**
     * Get the list of items between which the item was moved in the list.
     * The first is null if the item was moved to the start of the list, the second
     * is null if it was moved to the end.
     *
     * @return A list with two items: one before, and one after, the moved item after it was moved.
     */
    public final List<V> getMovedToBetween() {
        // May contain nulls at either end, so it is built as an ArrayList rather than List.of,
        // which rejects nulls.
        List<V> view = new ArrayList<>();
        view.add(firstItem);
        view.add(secondItem);
        return Collections.unmodifiableList(view);
    }

    /**
     * @return The direction in which the moved item was moved.
     */
    public final Direction getDirection() {
        return direction;
    }

    @Override
    public final String toString() {
        return String.format("%s moved %s %s",
                movedItem,
                direction.getAction(),
                direction.equals(Direction.RIGHT) ? firstItem : secondItem);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        // Unchecked cast; the element type is not checked, only the runtime class.
        final ItemPositionChange<V> that = (ItemPositionChange<V>) o;

        return new EqualsBuilder()
                .append(movedItem, that.movedItem)
                .append(firstItem, that.firstItem)
                .append(secondItem, that.secondItem)
                .append(direction, that.direction)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(movedItem)
                .append(firstItem)
                .append(secondItem)
                .append(direction)
                .toHashCode();
    }
}
