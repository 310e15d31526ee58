/*
 * Resolves theme stylesheet URLs and holds one accent colour for the whole application.
 */
package uk.co.mivotor.utils.W.f.b;

import java.net.URL;

import javafx.scene.control.Label;

import uk.co.mivotor.utils.W.i.Theme;
import uk.co.mivotor.utils.theme.AccentColor;

public final class ThemeResources {

    /**
     * Static and shared, so setTheme changes what every later getThemeName call returns.
     */
    private static AccentColor currentTheme = AccentColor.DEFAULT;

    private ThemeResources() {
    }

    public static String resourceUrl(Theme res) {
        String path = res.getStylesheet().getStylesheet();
        // Resolved against this class's location on the classpath; a missing stylesheet throws
        // AssertionError.
        URL resource = ThemeResources.class.getResource(path);

        if (resource == null) {
            throw new AssertionError("Could not find theme resource " + path);
        }
        return resource.toExternalForm();
    }

    public static String getThemeName() {
        return currentTheme.getCss();
    }

    public static void setTheme(Double v) {
        currentTheme = AccentColor.of(v);
    }

    public static void makeBold(Label label) {
        label.getStyleClass().add("bold");
    }
}
