package uk.co.mivotor.utils.V.j;

import javafx.scene.paint.Color;

import org.controlsfx.glyphfont.FontAwesome;

/**
 * The Glyph colour pair.  Associates a specific colour with a given Glyph.
 */
final class GlyphStyle {

    private final FontAwesome.Glyph glyph;
    private final Color color;

    GlyphStyle(
            final FontAwesome.Glyph pGlyph,
            final Color pColor
    ) {
        this.glyph = pGlyph;
        this.color = pColor;
    }

    public final FontAwesome.Glyph getGlyph() {
        return this.glyph;
    }

    public final Color getColor() {
        return this.color;
    }
}
