/*
 * Registers fonts from the classpath with the local AWT graphics environment so that AWT can find
 * them by family name. Each path is read as TrueType. The first read or format error stops the
 * loop with an IllegalStateException, leaving the fonts already registered in place.
 */
package uk.co.mivotor.utils.fonts;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

final class AwtFontLoader {

    private AwtFontLoader() { }

    static void registerFonts(final Collection<String> fontPaths) {
        final GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        for (final String fontPath : fontPaths) {
            try (final InputStream fontStream = AwtFontLoader.class.getResourceAsStream(fontPath)) {
                final Font font = Font.createFont(Font.TRUETYPE_FONT, fontStream);
                graphicsEnvironment.registerFont(font);
            } catch (final IOException | FontFormatException e) {
                // Checked failures are wrapped, so callers do not need to declare them but the
                // load still fails hard.
                throw new IllegalStateException(e);
            }
        }
    }

}
