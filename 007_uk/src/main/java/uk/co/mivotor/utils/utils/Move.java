package uk.co.mivotor.utils.utils;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents an item in a list that has moved either to its left or to its right (represented by the direction
 * element).
 * Move objects have value semantics: if two Move objects contain the same values (item,
 * previous, next and direction) then they're considered logically equal.
 *
 */
public final class Move<V> {

  private final V item;
  private final V previous;
  private final V next;
  /**
   * This field is not final, unlike the other three, but it is still part of equals and hashCode.
   */
  private MoveDirection direction;

  Move(V item, V previous, V next, MoveDirection direction) {
    this.item = item;
    this.previous = previous;
    this.next = next;
    this.direction = direction;
  }

  /**
   * @return the item that was moved
   */
  public V item() {
    return item;
  }

  /**
   * @return the item that is adjacent to the moved item: the previous item if the move was to the right (RIGHT),
   *         otherwise the next item.
   */
  public V neighbour() {
    switch (direction) {
      case LEFT:
      // A swap of two adjacent items has no known direction and is reported like a left move.
      case UNKNOWN:
        return next;
      case RIGHT:
        return previous;
      default:
        throw new IllegalStateException("Unknown direction");
    }
  }

  @Override
  public String toString() {
    // The neighbour shown is chosen the same way as in neighbour().
    return String.format("%s moved %s %s", item, direction.description(), direction.equals(MoveDirection.RIGHT) ? previous : next);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Move move = (Move) o;
    return new EqualsBuilder()
        .append(item, move.item)
        .append(previous, move.previous)
        .append(next, move.next)
        .append(direction, move.direction)
        .isEquals();
  }

  @Override
  public int hashCode() {
    // 17 and 37 are the HashCodeBuilder seed and multiplier. Both must be odd, and equal Moves
    // hash the same because the fields match those used in equals.
    return new HashCodeBuilder(17, 37)
        .append(item)
        .append(previous)
        .append(next)
        .append(direction)
        .toHashCode();
  }
}
