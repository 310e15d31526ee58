package uk.co.mivotor.utils.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * POJO that represents the transition of an item between two lists.
 *
 * <p> {@link ListUtils} has methods to build instances.
 *
 * @param <V> item value type
 * @see ListUtils
 */
public final class ItemPositionChange<V> {

    private final V movedItem;
    private final V after;
    private final V before;
    /**
     * Not final, but never reassigned after construction, so equals and hashCode stay stable.
     */
    private Direction direction;

    public enum Direction {
        LEFT("left to before"), RIGHT("right to after"), UNKNOWN("to before");
        private final String mAction;

        Direction(String action) {
            mAction = action;
        }

        public final String getAction() {
            return mAction;
        }
    }

    ItemPositionChange(V movedItem, V after, V before, Direction direction) {
        this.movedItem = movedItem;
        this.after = after;
        this.before = before;
        this.direction = direction;
    }

    public final V getMovedItem() {
        return movedItem;
    }

    /**
     * Returns the new expected location that {@link #movedItem} has moved to.
     * <p> {@link Direction#UNKNOWN} assumes a left movement and returns {@link #before}. </p>
     * @return new location of {@link #movedItem}
     * @throws IllegalStateException if direction enum isn't recognised
     */
    public final V getDestination() {
        // UNKNOWN shares the LEFT branch, so it resolves to before.
        switch (direction) {
            case UNKNOWN:
            case LEFT:
                return before;
            case RIGHT:
                return after;
        }

        // Only reached if a new Direction constant is added without a case here.
        throw new IllegalStateException("Unknown direction");
    }

    /**
     * @return a list containing the boundary elements across which {@link #movedItem} was moved.
     */
    public final List<V> getMovedToBetween() {
        List<V> betweenItems = new ArrayList<>();
        // The order is fixed: after first, then before.
        betweenItems.add(after);
        betweenItems.add(before);
        return Collections.unmodifiableList(betweenItems);
    }

    public final Direction getDirection() {
        return direction;
    }

    @Override
    public final String toString() {
        return String.format("%s moved %s %s", movedItem, direction.getAction(),
                (direction.equals(Direction.RIGHT)) ? after : before);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {

            return false;
        }

        ItemPositionChange<?> that = (ItemPositionChange<?>) obj;
        return new EqualsBuilder().append(movedItem, that.movedItem).append(after, that.after)
                .append(before, that.before).append(direction, that.direction).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).append(movedItem).append(after).append(before).append(direction)
                .toHashCode();
    }
}
