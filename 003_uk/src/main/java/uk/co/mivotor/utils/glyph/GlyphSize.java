/*
 * Named sizes whose numeric value GlyphFonts passes to Glyph.size when creating glyphs; SMALL is
 * the default.
 */
package uk.co.mivotor.utils.glyph;

public enum GlyphSize {
    EXTRA_SMALL(12),
    SMALL(14),
    TOOLBAR(16),
    NORMAL(18.62),
    BIG(28),
    BIGGER(42),
    BIGGEST(56);

    private final double size;

    GlyphSize(double size) {
        this.size = size;
    }

    public final double getSize() {
        return size;
    }
}
