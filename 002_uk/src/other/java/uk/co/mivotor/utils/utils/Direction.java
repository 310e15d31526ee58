/*
 * Each constant carries the phrase that Move.toString places between the moved item and its
 * target.
 */
package uk.co.mivotor.utils.utils;

/**
 * Direction of the move
 */
public enum Direction {
    LEFT("left to before"),
    RIGHT("right to after"),
    UNKNOWN("to before");

    private final String description;

    Direction(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }
}
