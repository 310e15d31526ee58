/*
 * Builds ControlsFX glyphs from enum icons with the font registered as "FontAwesome", sized by
 * IconSize; the one-argument form uses SMALL, which is 14.
 */
package uk.co.mivotor.utils.V.e;

import org.controlsfx.glyphfont.Glyph;
import org.controlsfx.glyphfont.GlyphFontRegistry;

/**
 * Static helper class for fluent creation of glyphs.
 */
public final class Glyphs {

    public static Glyph glyph(Enum<?> icon) {
        return glyph(icon, IconSize.SMALL);
    }

    public static Glyph glyph(Enum<?> icon, IconSize iconSize) {
        return GlyphFontRegistry.font("FontAwesome").create(icon).size(iconSize.value());
    }
}
