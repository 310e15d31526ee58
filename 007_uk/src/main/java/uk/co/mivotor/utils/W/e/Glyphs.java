/*
 * Registers the bundled font file of every FontStyle with the ControlsFX glyph font registry, then
 * creates sized glyphs from an Icon's code point in one of those fonts. Glyph creation looks the
 * font up by family name, so registerFonts needs to have registered that family first. Size
 * defaults to SMALL and style to SOLID.
 */
package uk.co.mivotor.utils.W.e;

import java.io.IOException;
import java.io.InputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.Glyph;
import org.controlsfx.glyphfont.GlyphFontRegistry;

public final class Glyphs {

  private static final Logger LOG = LogManager.getLogger(Glyphs.class);

  private Glyphs() {}

  public static void registerFonts() {
    for (final FontStyle fontStyle : FontStyle.values()) {
      try (final InputStream fis = Glyphs.class.getResourceAsStream(fontStyle.getPath())) {
        // A missing resource becomes an IllegalStateException so it reaches the same catch as a
        // read failure; either is logged and the loop goes on to the next style.
        if (fis == null)
          throw new IllegalStateException("Could not locate file at path " + fontStyle.getPath());
        GlyphFontRegistry.register(fontStyle.getFamily(), fis, 16);
        LOG.debug(() -> "Registered local font " + fontStyle.getFamily());
      } catch (final IOException | IllegalStateException e) {
        LOG.error(() -> "Failed to register local font " + fontStyle.getFamily(), e);
      }
    }
  }

  public static Glyph glyph(final Icon icon) {
    return glyph(icon, IconSize.SMALL, FontStyle.SOLID);
  }

  public static Glyph glyph(final Icon icon, final IconSize iconSize) {
    return glyph(icon, iconSize, FontStyle.SOLID);
  }

  public static Glyph glyph(final Icon icon, final FontStyle fontStyle) {
    return glyph(icon, IconSize.SMALL, fontStyle);
  }

  private static Glyph glyph(
      final Icon icon, final IconSize iconSize, final FontStyle fontStyle) {
    return glyph(icon.getCodePoint(), iconSize, fontStyle);
  }

  private static Glyph glyph(
      final char codePoint, final IconSize iconSize, final FontStyle fontStyle) {
    return GlyphFontRegistry.font(fontStyle.getFamily())
        .create(codePoint)
        .size(iconSize.getSize());
  }
}
