/*
 * Fixed set of icon sizes, each holding the point size handed to a glyph's size call.
 */
package uk.co.mivotor.utils.icons;

/**
 * Accepted icon sizes
 */
public enum IconSize {

  EXTRA_SMALL(12.0),
  SMALL(14.0),
  NORMAL(18.62),
  BIG(28.0),
  BIGGER(42.0),
  BIGGEST(56.0);

  private final double size;

  private IconSize(double size) {
    this.size = size;
  }

  public final double getSize() {
    return size;
  }

}
