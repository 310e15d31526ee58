/*
 * Holds fixed JavaFX colours as shared constants; the private constructor stops the class from
 * being instantiated.
 */
package uk.co.mivotor.utils.W.j;

import javafx.scene.paint.Color;

/**
 * Shared colour palette.
 */
public final class Palette {
  public static final Color CREAM = Color.web("#f5f2ea");
  /**
   * CREAM at 0.8 opacity.
   */
  public static final Color CREAM_TRANSLUCENT = Color.web("#f5f2ea", 0.8);
  public static final Color CHARCOAL = Color.web("#2c2c2c");
  public static final Color DARK_GREY = Color.web("#363636");
  public static final Color PALE_GREEN = Color.web("#BDF4AE");

  private Palette() {}
}
