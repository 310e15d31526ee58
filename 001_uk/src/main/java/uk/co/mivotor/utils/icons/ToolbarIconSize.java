package uk.co.mivotor.utils.icons;

/**
 * Accepted toolbar icon sizes
 */
public enum ToolbarIconSize {

  /**
   * TOOLBAR (16.0) exists only here; IconSize has no matching value.
   */
  EXTRA_SMALL(12.0),
  SMALL(14.0),
  TOOLBAR(16.0),

  // Everything past this point is shared with our other icons
  NORMAL(18.62),
  BIG(28.0),
  BIGGER(42.0),
  BIGGEST(56.0);

  private final double size;

  private ToolbarIconSize(double size) {
    this.size = size;
  }

  public final double getSize() {
    return size;
  }

}
