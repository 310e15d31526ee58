/*
 * Records an item together with a left and a right destination, plus a Direction that chooses
 * between them. getDestination selects by the Direction's ordinal, while toString compares against
 * Direction.RIGHT directly. Equality and hashing cover all four fields.
 */
package uk.co.mivotor.utils.utils;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class DirectionalMove<V>
{
    private final V item;
    private final V rightValue;
    private final V leftValue;
    private Direction direction;

    DirectionalMove(final V item, final V rightValue, final V leftValue, final Direction direction)
    {
        this.item = item;
        this.rightValue = rightValue;
        this.leftValue = leftValue;
        this.direction = direction;
    }

    public final V getItem()
    {
        return item;
    }

    public final V getDestination()
    {
        // Ordinal 1 is RIGHT, the other known directions use the left value
        return switch (direction.ordinal())
        {
            case 1 -> rightValue;
            case 0, 2 -> leftValue;
            // This is reached by any Direction constant whose ordinal is outside 0 to 2.
            // Reordering the enum's constants changes which value each case returns.
            default -> throw new IllegalStateException("Unknown direction");
        };
    }

    @Override
    public final String toString()
    {
        // The shown destination is rightValue only when the direction equals RIGHT, and leftValue
        // for every other direction.
        return String.format("%s moved %s %s",
            item, direction.getLabel(), direction.equals(Direction.RIGHT) ? rightValue : leftValue);
    }

    @Override
    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        final DirectionalMove that = (DirectionalMove) o;
        return new EqualsBuilder()
            .append(item, that.item)
            .append(rightValue, that.rightValue)
            .append(leftValue, that.leftValue)
            .append(direction, that.direction)
            .isEquals();
    }

    @Override
    public final int hashCode()
    {
        // HashCodeBuilder requires both seeds to be odd. The fields are appended in the same order
        // as in equals, so equal moves hash equally.
        return new HashCodeBuilder(17, 37)
            .append(item)
            .append(rightValue)
            .append(leftValue)
            .append(direction)
            .toHashCode();
    }
}
