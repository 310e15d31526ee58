/*
 * Creates sized glyphs for enum icons from the glyph font registered as FontAwesome, defaulting to
 * SMALL, 14.
 */
package uk.co.mivotor.utils.W.e;

import org.controlsfx.glyphfont.Glyph;
import org.controlsfx.glyphfont.GlyphFontRegistry;

public final class FontAwesomeGlyphs {

  public static Glyph glyph(final Enum<?> icon) {
    return glyph(icon, GlyphSize.SMALL);
  }

  public static Glyph glyph(final Enum<?> icon, final GlyphSize glyphSize) {
    return GlyphFontRegistry.font("FontAwesome").create(icon).size(glyphSize.getSize());
  }
}
