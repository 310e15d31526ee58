package uk.co.mivotor.utils.icons;

import java.io.IOException;
import java.io.InputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.Glyph;
import org.controlsfx.glyphfont.GlyphFontRegistry;

/**
 * Utility to register the necessary fonts with ControlsFX for any fonts we use locally. This class
 * also provides some convenience methods for creating icons from our local font system.
 */
public final class IconFonts {

  private static final Logger log = LogManager.getLogger(IconFonts.class);

  private IconFonts() {}

  /**
   * Registers all font families with ControlsFX's font system.
   */
  public static void registerFonts() {
    // Each font is registered separately, so one that fails is logged and the loop goes on with
    // the rest. Icons from a missing family then fail when created.
    for (IconFont iconFont : IconFont.values()) {
      try (InputStream fontStream = IconFonts.class.getResourceAsStream(iconFont.getPath())) {
        if (fontStream == null) {
          // Thrown inside the try so that a missing resource goes to the same log-and-continue
          // path as an IO failure.
          throw new IllegalStateException("Could not locate file at path " + iconFont.getPath());
        }

        // Registered at a default size of 16; each glyph sets its own size afterwards.
        GlyphFontRegistry.register(iconFont.getFamily(), fontStream, 16);
        log.debug(() -> "Registered local font " + iconFont.getFamily());
      } catch (IOException | IllegalStateException e) {
        log.error(() -> "Failed to register local font " + iconFont.getFamily(), e);
      }
    }
  }

  /**
   * Defaults are the SMALL toolbar size (14.0) and the SOLID font.
   */
  public static Glyph iconOf(Icon icon) {
    return iconOfSizeAndFont(icon, ToolbarIconSize.SMALL, IconFont.SOLID);
  }

  public static Glyph iconOfSize(Icon icon, ToolbarIconSize size) {
    return iconOfSizeAndFont(icon, size, IconFont.SOLID);
  }

  public static Glyph iconOfFont(Icon icon, IconFont font) {
    return iconOfSizeAndFont(icon, ToolbarIconSize.SMALL, font);
  }

  public static Glyph iconOfSizeAndFont(Icon icon, ToolbarIconSize size, IconFont font) {
    return createGlyph(icon.getCodePoint(), size, font);
  }

  private static Glyph createGlyph(char codePoint, ToolbarIconSize size, IconFont iconFont) {
    // Only fonts registered by registerFonts are available here, keyed by the family name.
    return GlyphFontRegistry.font(iconFont.getFamily()).create(codePoint).size(size.getSize());
  }

}
