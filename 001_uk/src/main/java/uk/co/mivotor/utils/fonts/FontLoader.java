/*
 * Gives both the JavaFX and AWT loaders the same bundled font resources; each toolkit keeps its
 * own fonts, so each needs its own call.
 */
package uk.co.mivotor.utils.fonts;

import java.util.List;

public final class FontLoader {

    private static final List<String> FONT_PATHS = List.of(
            "/fonts/SfRoboto-Bold.ttf",
            "/fonts/SfRoboto-BoldItalic.ttf",
            "/fonts/SfRoboto-Italic.ttf",
            "/fonts/SfRoboto-Regular.ttf"
    );

    public static void loadJavaFxFonts() {
        JavaFxFontLoader.loadFonts(FONT_PATHS);
    }

    public static void registerAwtFonts() {
        AwtFontLoader.registerFonts(FONT_PATHS);
    }

}
