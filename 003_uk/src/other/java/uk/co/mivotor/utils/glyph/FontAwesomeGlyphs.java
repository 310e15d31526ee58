/*
 * Builds glyphs from the registry font named FontAwesome, sized by FaSize; the one-argument
 * overload uses SMALL (14).
 */
package uk.co.mivotor.utils.glyph;

import org.controlsfx.glyphfont.Glyph;
import org.controlsfx.glyphfont.GlyphFontRegistry;

public final class FontAwesomeGlyphs {
    public static Glyph glyph(Enum<?> e) {
        return glyph(e, FaSize.SMALL);
    }

    public static Glyph glyph(Enum<?> e, FaSize size) {
        return GlyphFontRegistry.font("FontAwesome")
                .create(e)
                .size(size.getSize());
    }
}
