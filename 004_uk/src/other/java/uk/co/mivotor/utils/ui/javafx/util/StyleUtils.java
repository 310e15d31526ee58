/*
 * Static styling helpers for JavaFX nodes. They resolve a theme's stylesheet URL from the
 * classpath, apply a bordered style class with inline widths, set solid backgrounds, add a bold
 * style class, and build a grey checkerboard fill. The style-class helpers rely on the loaded
 * stylesheet for their look, while addBorder's widths and setBackground are applied directly to
 * the node.
 */
package uk.co.mivotor.utils.ui.javafx.util;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.paint.ImagePattern;

import uk.co.mivotor.utils.ui.theme.SpiderThemeOption;

public final class StyleUtils {

    private StyleUtils() {
    }

    /**
     * This resolves the classpath resource /css/theme/ followed by the theme's filename and .css.
     * When no such file exists, getResource returns null and toExternalForm throws a
     * NullPointerException.
     */
    public static String getThemeResource(SpiderThemeOption spiderThemeOption) {
        return StyleUtils.class.getResource("/css/theme/"
                + spiderThemeOption.getTheme().getFilename() + ".css").toExternalForm();
    }

    public static void addBorder(Region region, Insets padding) {
        region.setPadding(padding);
        addBorder(region, BorderWidths.DEFAULT);
    }

    /**
     * setStyle replaces the region's whole inline style. %s prints the double widths, so DEFAULT's
     * 1s become -fx-border-width: 1.0 1.0 1.0 1.0;.
     */
    public static void addBorder(Region region, BorderWidths borderWidths) {
        region.getStyleClass().add("sf-border");
        region.setStyle(String.format("-fx-border-width: %s %s %s %s;",
                borderWidths.getTop(),
                borderWidths.getRight(),
                borderWidths.getBottom(),
                borderWidths.getLeft()));
    }

    public static void setBackground(Region region, Color color) {
        region.setBackground(new Background(new BackgroundFill(color, CornerRadii.EMPTY, Insets.EMPTY)));
    }

    public static void makeBold(Label label) {
        label.getStyleClass().add("bold");
    }


    /**
     * Paints a 20 by 20 image with two shades of grey. For example, pixel (5,5) gets grey 250,
     * (15,5) gets 220 and (15,15) gets 250.
     */
    public static ImagePattern createCheckerboard() {
        final double fxToImageSize = 10;
        WritableImage img = new WritableImage((int) fxToImageSize * 2, (int) fxToImageSize * 2);
        for (int x = 0; x < 2 * fxToImageSize; x++) {
            for (int y = 0; y < 2 * fxToImageSize; y++) {
                Color col;
                if ((x < fxToImageSize && y < fxToImageSize) || (x > fxToImageSize && y > fxToImageSize)) {
                    col = Color.grayRgb(250);
                } else {
                    col = Color.grayRgb(220);
                }
                img.getPixelWriter().setColor(x, y, col);
            }
        }
        // The tile is anchored at 0,0 and sized 20 by 20 in absolute units rather than
        // proportionally, so the pattern repeats every 20 pixels whatever the filled shape's size.
        return new ImagePattern(img, 0, 0, 2 * fxToImageSize, 2 * fxToImageSize, false);
    }
}
