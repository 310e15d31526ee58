/*
 * Holds styling helpers shared across the UI: theme stylesheet lookup, a process-wide theme
 * accent, and a few node and paint helpers. The accent is kept in one static field, so
 * setThemeAccent changes what every later accent style or hue shift returns.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import java.net.URL;

import javafx.scene.control.Label;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;
import javafx.scene.paint.ImagePattern;

import uk.co.mivotor.utils.ui.theme.ThemeAccent;
import uk.co.mivotor.utils.ui.theme.ThemeOption;

public final class StyleUtils {

    public static final String RIGHT_ALIGN_STYLE = "-fx-alignment: CENTER-RIGHT";
    private static ThemeAccent themeAccent = ThemeAccent.DEFAULT_ACCENT;

    private StyleUtils() {
    }

    public static String getThemeResource(final ThemeOption themeOption) {
        final String themeResource = themeOption.getTheme().getFilename();
        // The filename is resolved relative to this class's package unless it starts with a slash;
        // the external form is the URL string that stylesheet lists accept.
        final URL resource = StyleUtils.class.getResource(themeResource);
        if (resource == null) {
            throw new AssertionError("Could not find theme resource "
                    + themeResource);
        }

        return resource.toExternalForm();
    }

    public static String getThemeAccentStyle() {
        return themeAccent.style();
    }

    public static void setThemeAccent(final Double hue) {
        themeAccent = ThemeAccent.fromHue(hue);
    }

    public static Color themeAccentShiftHue(final Color color) {
        return themeAccent.shiftHue(color);
    }

    public static void makeBold(final Label label) {
        label.getStyleClass().add("bold");
    }

    /**
     * Paints light gray in the top-left and bottom-right blocks and darker gray elsewhere. The
     * image is then wrapped in a pattern anchored at 0,0 with a 20 by 20 tile in absolute units,
     * since proportional is false.
     */
    public static ImagePattern createCheckerboard() {
        final int width = 20;
        final int height = 20;
        final int half = width / 2;
        final int lightVal = 250;
        final int darkVal = 220;
        final WritableImage imageBuf =
              new WritableImage(10 + half, 10 + half);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                final Color color;
                if ((x < 10 && y < 10) || (x > 10 && y > 10)) {
                    color = Color.grayRgb(lightVal);
                } else {
                    color = Color.grayRgb(darkVal);
                }
                imageBuf.getPixelWriter().setColor(x, y, color);
            }
        }
        return new ImagePattern(imageBuf, 0, 0, 20, 20, false);
    }
}
