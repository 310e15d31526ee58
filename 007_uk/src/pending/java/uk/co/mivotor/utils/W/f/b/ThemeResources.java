package uk.co.mivotor.utils.W.f.b;

import java.net.URL;

import javafx.scene.control.Label;

import uk.co.mivotor.utils.W.i.id2067973746;
import uk.co.mivotor.utils.W.i.id795471378;

public final class ThemeResources {

    private static id795471378 currentTheme = id795471378.id1162298492;

    private ThemeResources() {
    }

    public static String resourceUrl(id2067973746 res) {
        String path = res.id1162298492().id1162298492();
        URL resource = ThemeResources.class.getResource(path);

        if (resource == null) {
            // Missing resources are treated as a packaging error, not a recoverable condition.
            throw new AssertionError("Could not find theme resource " + path);
        }
        return resource.toExternalForm();
    }

    public static String getThemeName() {
        return currentTheme.id1162298492();
    }

    /**
     * Theme is chosen from a numeric value and stored statically for later lookups.
     */
    public static void setTheme(Double v) {
        currentTheme = id795471378.id1162298492(v);
    }

    public static void makeBold(Label label) {
        label.getStyleClass().add("bold");
    }
}
