/*
 * Immutable pairing of a FontAwesome glyph with the color it is drawn in; both values are fixed at
 * construction and only read back.
 */
package uk.co.mivotor.utils.bg.selection;

import javafx.scene.paint.Color;

import org.controlsfx.glyphfont.FontAwesome;

final class GlyphColor {
    private final FontAwesome.Glyph glyph;
    private final Color color;

    GlyphColor(FontAwesome.Glyph glyph, Color color) {
        this.glyph = glyph;
        this.color = color;
    }

    public final FontAwesome.Glyph getGlyph() {
        return glyph;
    }

    public final Color getColor() {
        return color;
    }
}
