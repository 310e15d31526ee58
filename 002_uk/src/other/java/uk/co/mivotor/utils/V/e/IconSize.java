/*
 * Fixed glyph sizes that Glyphs passes to Glyph.size, each read through value().
 */
package uk.co.mivotor.utils.V.e;

public enum IconSize {

    EXTRA_SMALL(12),
    SMALL(14),
    NORMAL(18.62),
    BIG(28),
    BIGGER(42),
    BIGGEST(56),
    ;

    private final double value;

    IconSize(double value) {
        this.value = value;
    }

    public final double value() {
        return value;
    }

}
