/*
 * Holds the IconSize sizes plus TOOLBAR at 16, used by FontAwesome, which defaults to SMALL at 14.
 */
package uk.co.mivotor.utils.V.e;

public enum ToolbarIconSize {

    EXTRA_SMALL(12),
    SMALL(14),
    TOOLBAR (16),
    NORMAL(18.62),
    BIG(28),
    BIGGER(42),
    BIGGEST(56),
    ;

    private final double value;

    ToolbarIconSize(double value) {
        this.value = value;
    }

    public final double value() {
        return value;
    }

}
