/*
 * Named sizes for FontAwesome glyphs, matching GlyphSize's values except that there is no TOOLBAR.
 */
package uk.co.mivotor.utils.glyph;

public enum FaSize {
    EXTRA_SMALL(12),
    SMALL(14),
    NORMAL(18.62),
    BIG(28),
    BIGGER(42),
    BIGGEST(56);

    private final double size;

    FaSize(double size) {
        this.size = size;
    }

    public final double getSize() {
        return size;
    }
}
