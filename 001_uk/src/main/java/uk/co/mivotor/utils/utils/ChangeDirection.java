/*
 * Names three change directions, each with a fixed description string that getDescription returns.
 */
package uk.co.mivotor.utils.utils;

public enum ChangeDirection {
    LEFT("left to before"),
    RIGHT("right to after"),
    UNKNOWN("to before");

    private final String description;

    ChangeDirection(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }
}
