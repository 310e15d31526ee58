/*
 * Holds the palette of named colours and converts between JavaFX Color, packed 0xRRGGBB ints and
 * CSS rgb()/rgba() strings. Each converter scales a 0.0 to 1.0 channel by 255 and truncates it,
 * and the int form keeps red in bits 16 to 23, green in 8 to 15 and blue in 0 to 7.
 */
package uk.co.mivotor.utils.ui;

import javafx.scene.paint.Color;

public final class ColorUtils {

    public static final Color LIGHT_BLUE = Color.web("#abb7d8");
    public static final Color MID_BLUE = Color.web("#6d7bba");
    public static final Color DARK_BLUE = Color.web("#2a55b5");
    public static final Color LIGHT_GREEN = Color.web("#dcf9c2");
    public static final Color MID_GREEN = Color.web("#bbdd5e");
    public static final Color DARK_GREEN = Color.web("#73b72b");
    /**
     * SF_GREEN is the very same Color instance as DARK_GREEN, not a separate value.
     */
    public static final Color SF_GREEN = DARK_GREEN;
    public static final Color LIGHT_YELLOW = Color.web("#ffeb99");
    public static final Color MID_YELLOW = Color.web("#fed365");
    public static final Color DARK_YELLOW = Color.web("#fcbb31");
    public static final Color LIGHT_RED = Color.web("#ff8d8d");
    public static final Color DARK_RED = Color.web("#c92d2d");
    public static final Color DEEP_RED = Color.web("#7c1414");
    public static final Color ORANGE = Color.web("#ffbc2b");
    public static final Color MID_GREY = Color.web("#848484");
    public static final Color DARK_GREY = Color.web("#2d2d2d");

    public static final double SF_GREEN_HUE = 89;

    private ColorUtils() {
    }

    public static String colorToCssString(Color color) {
        // The int cast truncates rather than rounds, so a channel of 0.5 gives 127, not 128; the
        // colour's own opacity is dropped.
        return "rgb(" + (int)(255 * color.getRed()) + ", "
               + (int)(255 * color.getGreen()) + ", "
               + (int)(255 * color.getBlue()) + ")";
    }

    public static String colorToCssString(Color color, float alpha) {
        // Alpha must lie in 0 to 1 inclusive; anything outside throws an AssertionError instead of
        // being clamped.
        if (alpha > 1 || alpha < 0) {
            throw new AssertionError("Invalid alpha");
        }

        return "rgba(" + (int)(255 * color.getRed()) + ", "
               + (int)(255 * color.getGreen()) + ", "
               + (int)(255 * color.getBlue()) + ", "
               + alpha + ")";
    }

    public static Color colorFromRgbInt(int rgbInt) {
        // Example: 0x123456 gives red 0x12 = 18, green 0x34 = 52, blue 0x56 = 86; any bits above
        // the low 24 are masked off and ignored.
        return Color.rgb(
                (rgbInt >> 16) & 0xFF,
                (rgbInt >> 8) & 0xFF,
                rgbInt & 0xFF
        );
    }

    public static String rgbIntToCssString(int rgbInt) {
        return colorToCssString(colorFromRgbInt(rgbInt));
    }

    public static int rgbIntFromColor(Color color) {
        // Inverse of colorFromRgbInt; the shifts bind tighter than |, so each channel lands in its
        // own byte without extra parentheses, and opacity is discarded.
        return (int)(255 * color.getRed()) << 16 |
               (int)(255 * color.getGreen()) << 8 |
               (int)(255 * color.getBlue());
    }
}
