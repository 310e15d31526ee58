/*
 * Maps a sort direction to its SQL keyword text; only ASC is defined.
 */
package uk.co.mivotor.utils.Q;

public enum SortOrder {
    ASC(0, "ASC");

    private final String value;

    SortOrder(int index, String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
