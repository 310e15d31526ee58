/*
 * Loads the bundled fonts into JavaFX unless the family is already available. Asking for the
 * family by name shows whether it is loaded: JavaFX substitutes a fallback family when the name is
 * unknown, so a second call skips loading. A missing resource, or a font that fails to load,
 * throws.
 */
package uk.co.mivotor.utils.fonts;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Objects;

import javafx.scene.text.Font;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class JavaFxFontLoader {

    private static final Logger log = LogManager.getLogger(JavaFxFontLoader.class);

    private JavaFxFontLoader() { }

    static void loadFonts(final Collection<String> fontPaths) {
        if (!"SfRoboto".equals(new Font("SfRoboto", 1.0).getFamily())) {
            for (final String fontPath : fontPaths) {
                log.debug("font: " + fontPath);
                try (final InputStream fontStream = JavaFxFontLoader.class.getResourceAsStream(fontPath)) {
                    log.debug("fontStream: " + fontStream);
                    // A missing resource gives a null stream, which fails here with a
                    // NullPointerException instead of inside loadFont.
                    Objects.requireNonNull(fontStream);
                    // loadFont returns null when it cannot read the font, so this turns a silent
                    // failure into an exception.
                    Objects.requireNonNull(Font.loadFont(fontStream, -1.0));
                } catch (final IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            log.debug("SfRoboto fonts loaded");
        }
    }

}
