/*
 * Point sizes that Glyphs passes to Glyph.size; SMALL is the default there, and TOOLBAR adds 16.
 */
package uk.co.mivotor.utils.W.e;

public enum IconSize {
  EXTRA_SMALL(12.0),
  SMALL(14.0),
  TOOLBAR(16.0),
  NORMAL(18.62),
  BIG(28.0),
  BIGGER(42.0),
  BIGGEST(56.0);

  private final double size;

  IconSize(final double size) {
    this.size = size;
  }

  public final double getSize() {
    return size;
  }
}
