/*
 * Holds shared JavaFX colour constants, parsed once from hex web strings in the static
 * initialiser, and converts colours to CSS rgb and rgba strings; setTextFill applies the rgb form
 * as an inline text-fill style.
 */
package uk.co.mivotor.utils.W;

import javafx.scene.Node;
import javafx.scene.paint.Color;

public final class Colours {

    private static Color green;
    public static final Color GREEN;
    public static final Color AMBER;
    public static final Color RED;
    public static final Color DARK_RED;
    public static final Color GREY;

    static {
        // Blue
        Color.web("#abb7d8");
        Color.web("#6d7bba");
        Color.web("#2a55b5");

        // Green
        Color.web("#dcf9c2");
        Color.web("#bbdd5e");
        GREEN = green = Color.web("#73b72b");

        // Amber
        Color.web("#ffeb99");
        Color.web("#fed365");
        AMBER = Color.web("#fcbb31");

        // Red
        Color.web("#ff8d8d");
        RED = Color.web("#c92d2d");
        DARK_RED = Color.web("#7c1414");

        // Orange
        Color.web("#ffbc2b");

        // Grey
        GREY = Color.web("#848484");
        Color.web("#444444");
    }

    public static String toRgbString(final Color c) {

        // Each channel lies in 0.0 to 1.0 and is scaled to 0 to 255, and the int cast truncates,
        // so 0.5 gives 127, not 128.
        final int r = (int) (c.getRed() * 255);
        final int g = (int) (c.getGreen() * 255);
        final int b = (int) (c.getBlue() * 255);
        return "rgb(" + r + ", " + g + ", " + b + ")";
    }

    public static String toRgbaString(final Color c, final float alpha) {

        final int r = (int) (c.getRed() * 255);
        final int g = (int) (c.getGreen() * 255);
        final int b = (int) (c.getBlue() * 255);

        return "rgba(" + r + ", " + g + ", " + b + ", " + 0.2f + ")";
    }

    public static void setTextFill(final Node node, final Color color) {
        // setStyle replaces the node's whole inline style, so any other inline properties set
        // earlier are lost.
        node.setStyle("-fx-text-fill:" + toRgbString(color));
    }
}
