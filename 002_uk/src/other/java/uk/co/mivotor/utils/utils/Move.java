package uk.co.mivotor.utils.utils;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Stores which item was moved, its targets and the direction of the move.
 *
 * @param <V> type of the moved item
 */
public final class Move<V> {

    private final V item;
    private final V rightTarget;
    private final V leftTarget;
    private Direction direction;

    /**
     * Creates a Move for the given item
     *
     * @param item moved
     * @param rightTarget used when the move is to the right
     * @param leftTarget used otherwise
     * @param direction of the move
     */
    Move(V item, V rightTarget, V leftTarget, Direction direction) {
        this.item = item;
        this.rightTarget = rightTarget;
        this.leftTarget = leftTarget;
        this.direction = direction;
    }

    public final V getItem() {
        return item;
    }

    /**
     * UNKNOWN falls back to the left target, the same as LEFT.
     */
    public final V getTarget() {
        switch (direction) {
            case LEFT:
            case UNKNOWN:
                return leftTarget;
            case RIGHT:
                return rightTarget;
            default:
                // Only reached if a new Direction constant is added without a case here.
                throw new IllegalStateException("Unknown direction");
        }
    }

    @Override
    public final String toString() {
        // Uses the same target choice as getTarget, so UNKNOWN prints the left target.
        return String.format("%s moved %s %s", item, direction.getDescription(),
                direction.equals(Direction.RIGHT) ? rightTarget : leftTarget);
    }

    /**
     * All four fields take part, so moves of the same item to the same target in different
     * directions are unequal.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Move move = (Move) o;

        return new EqualsBuilder()
                .append(item, move.item)
                .append(rightTarget, move.rightTarget)
                .append(leftTarget, move.leftTarget)
                .append(direction, move.direction)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(item)
                .append(rightTarget)
                .append(leftTarget)
                .append(direction)
                .toHashCode();
    }
}
