/*
 * Immutable pairing of a FontAwesome glyph and the color it is painted in, used as the value type
 * of the MIME-type icon table.
 */
package uk.co.mivotor.utils.W.h;

import javafx.scene.paint.Color;

import org.controlsfx.glyphfont.FontAwesome;

final class FileTypeIcon {

  private final FontAwesome.Glyph glyph;
  private final Color color;

  FileTypeIcon(final FontAwesome.Glyph glyph, final Color color) {
    this.glyph = glyph;
    this.color = color;
  }

  public final FontAwesome.Glyph glyph() {
    return glyph;
  }

  public final Color color() {
    return color;
  }

}
