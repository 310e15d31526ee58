package uk.co.mivotor.utils.icons;

import org.controlsfx.glyphfont.Glyph;
import org.controlsfx.glyphfont.GlyphFontRegistry;

/**
 * Unlike IconFonts, this class takes its glyphs from a ControlsFX font registered as "FontAwesome"
 * and sizes them with IconSize.
 */
public final class IconFactory {
  /**
   * Creates an icon from a provided icon enum type.
   * 
   * @param iconEnum the icon
   * @return the requested {@link Glyph}
   */
  public static Glyph createIcon(Enum<?> iconEnum) {
    return createIconOfSize(iconEnum, IconSize.SMALL);
  }

  /**
   * Creates an icon from a provided icon enum value and specified size.
   * 
   * @param iconEnum the icon enum value
   * @param size the size to create the icon at
   * @return the requested {@link Glyph}
   */
  public static Glyph createIconOfSize(Enum<?> iconEnum, IconSize size) {
    // The glyph is resolved by the enum constant, not by a code point from Icon, so the enum must
    // be one that this font can map.
    return GlyphFontRegistry.font("FontAwesome").create(iconEnum).size(size.getSize());
  }
}
