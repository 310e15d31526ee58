/*
 * An immutable pairing of a FontAwesome glyph with a color. Both are set at construction and only
 * read afterwards.
 */
package uk.co.mivotor.utils.V.table;

import javafx.scene.paint.Color;

import org.controlsfx.glyphfont.FontAwesome;

final class ColoredGlyph {

  private final FontAwesome.Glyph glyph;
  private final Color color;

  ColoredGlyph(FontAwesome.Glyph awesome, Color color) {
    this.glyph = awesome;
    this.color = color;
  }

  public final FontAwesome.Glyph getGlyph() {
    return glyph;
  }

  public final Color getColor() {
    return color;
  }

}
