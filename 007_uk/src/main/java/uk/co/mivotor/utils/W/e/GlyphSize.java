/*
 * Point sizes that FontAwesomeGlyphs passes to Glyph.size; SMALL is its default.
 */
package uk.co.mivotor.utils.W.e;

public enum GlyphSize {
  EXTRA_SMALL(12.0),
  SMALL(14.0),
  NORMAL(18.62),
  BIG(28.0),
  BIGGER(42.0),
  BIGGEST(56.0);

  private final double size;

  GlyphSize(final double size) {
    this.size = size;
  }

  public final double getSize() {
    return size;
  }
}
