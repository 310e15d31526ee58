/*
 * Holds a fixed palette of named colours and converts between JavaFX Color, packed 0xRRGGBB ints
 * and CSS rgb() and rgba() strings. Color channels are doubles from 0 to 1, which are scaled by
 * 255 and truncated on the way out. Ints are unpacked one byte at a time by shifting and masking.
 */
package uk.co.mivotor.utils.V;

import javafx.scene.Node;
import javafx.scene.paint.Color;

public final class Colors {

  public static final Color BLUE_GREY_LIGHT = Color.web("#abb7d8");
  public static final Color BLUE_GREY = Color.web("#6d7bba");
  public static final Color BLUE = Color.web("#2a55b5");
  public static final Color GREEN_PALE = Color.web("#dcf9c2");
  public static final Color GREEN_LIGHT = Color.web("#bbdd5e");
  public static final Color GREEN = Color.web("#73b72b");
  public static final Color YELLOW_PALE = Color.web("#ffeb99");
  public static final Color YELLOW_LIGHT = Color.web("#fed365");
  public static final Color AMBER = Color.web("#fcbb31");
  public static final Color RED_LIGHT = Color.web("#ff8d8d");
  public static final Color RED = Color.web("#c92d2d");
  public static final Color RED_DARK = Color.web("#7c1414");
  public static final Color ORANGE = Color.web("#ffbc2b");
  public static final Color GREY = Color.web("#848484");
  public static final Color GREY_DARK = Color.web("#444444");

  public static String toRgbString(Color color) {
    // Channels are truncated, not rounded, so a channel of 0.5 gives 127.
    return "rgb(" + (int) (color.getRed() * 255) + ", " + (int) (color.getGreen() * 255) + ", "
        + (int) (color.getBlue() * 255) + ")";
  }

  public static String toRgbaString(Color color, float alpha) {
    return "rgba(" + (int) (color.getRed() * 255) + ", " + (int) (color.getGreen() * 255) + ", "
        + (int) (color.getBlue() * 255)+ ", " + alpha + ")";
  }

  public static Color toColor(int color) {
    // Only the low 24 bits are read, so any alpha byte in a 0xAARRGGBB value is ignored.
    return Color.rgb((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
  }

  public static String toRgbString(int color) {
    return toRgbString(toColor(color));
  }

  public static int toInt(Color color) {
    return (int) (color.getRed() * 255) << 16 | (int) (color.getGreen() * 255)
        << 8 | (int) (color.getBlue() * 255);
  }

  public static void setTextFill(Node node, Color color) {
    // Replaces the node's whole inline style, dropping any other rules already set there.
    node.setStyle("-fx-text-fill:" + toRgbString(color));
  }

  public static Color contrastColor(int color) {
    int r = (color >> 16) & 0xFF;
    int g = (color >> 8) & 0xFF;
    int b = color & 0xFF;

    // Weighted brightness from 0 to 255. Anything above 186 counts as light and gets black text.
    // For example, 0x2a55b5 gives about 83, so it gets white.
    double contrast = (0.299 * r + 0.587 * g + 0.114 * b);

    return (contrast > 186) ? Color.BLACK : Color.WHITE;
  }

  private static Color greenCache = Colors.GREEN;
}
