/*
 * Holds the current theme in a static field, replaced by setScale and read by themeName and
 * themeColor. It also resolves theme resource paths on the classpath and builds a checkerboard
 * fill pattern.
 */
package uk.co.mivotor.utils.V.g.b;

import java.net.URL;

import javafx.scene.control.Label;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;
import javafx.scene.paint.ImagePattern;

public final class Themes {
    /**
     * Shared by all callers. setScale replaces the whole value, so later themeName and themeColor
     * calls use the scaled theme.
     */
    private static uk.co.mivotor.utils.V.k.id234677204 theme =
        uk.co.mivotor.utils.V.k.id234677204.id1986286646;

    private Themes() {
        // Prevent instantiation
    }

    public static String resourceUrl(final uk.co.mivotor.utils.V.k.id247932021 theme) {
        final var path = theme.id185793919().id1986286646();
        final URL resource = Themes.class.getResource(path);
        // A missing resource raises AssertionError rather than returning null.
        if (resource == null) {
            throw new AssertionError("Could not find theme resource " + path);
        }
        return resource.toExternalForm();
    }

    public static String themeName() {
        return theme.id1986286646();
    }

    public static void setScale(final Double scaleFactor) {
        theme = uk.co.mivotor.utils.V.k.id234677204.id1986286646(scaleFactor);
    }

    public static Color themeColor(final Color color) {
        return theme.id1986286646(color);
    }

    public static void makeBold(final Label label) {
        label.getStyleClass().add("bold");
    }

    /**
     * Builds a 20 by 20 image tiled as a two-tone checker. Pixels with both coordinates below 10,
     * or both above 10, are light (250). All others are darker (220). Example: (5,5) and (15,15)
     * are light; (5,15), and any pixel with x or y equal to 10, are darker.
     */
    public static ImagePattern createCheckerPattern() {
        final int xMax = 20;
        final int yMax = 20;
        final var writableImage = new WritableImage(xMax, yMax);
        for (int x = 0; x < xMax; x++) {
            for (int y = 0; y < yMax; y++) {
                final Color fill;
                if ((x < 10 && y < 10) || (x > 10 && y > 10)) {
                    fill = Color.grayRgb(250);
                } else {
                    fill = Color.grayRgb(220);
                }
                writableImage.getPixelWriter().setColor(x, y, fill);
            }
        }

        // With proportional set to false, the anchor and size are absolute units, so the 20-pixel
        // tile repeats across whatever shape is filled.
        return new ImagePattern(writableImage, 0, 0, xMax, yMax, false);
    }
}
