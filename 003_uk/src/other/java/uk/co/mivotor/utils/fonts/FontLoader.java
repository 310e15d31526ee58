/*
 * Loads bundled font files into JavaFX from classpath resources, skipping all loading when a
 * request for the SfRoboto family already resolves to that family.
 */
package uk.co.mivotor.utils.fonts;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Objects;

import javafx.scene.text.Font;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class FontLoader {

  private static final Logger logger = LogManager.getLogger(FontLoader.class);

  private FontLoader() {

  }

  static void loadFonts(Collection<String> fontResourcePaths) {
    // Building a Font by name falls back to another family when the requested one is unavailable,
    // so a match here means the fonts are already registered.
    if (!"SfRoboto".equals(new Font("SfRoboto", 1d).getFamily())) {
      // Only load if необходимо
      for (String fontResPath : fontResourcePaths) {
        logger.debug("font: " + fontResPath);
        try (InputStream fontStream = FontLoader.class.getResourceAsStream(fontResPath)) {
          logger.debug("fontStream: " + fontStream);
          // A path with no resource fails here with a NullPointerException instead of reaching
          // loadFont.
          Objects.requireNonNull(fontStream);
          var fontName = Font.loadFont(fontStream, -1d);
          // loadFont returns null when the data can't be loaded as a font, so that case also
          // becomes an exception.
          Objects.requireNonNull(fontName);
        } catch (IOException e) {
          // Rethrows I/O failures unchecked, so callers need no checked exception handling.
          throw new IllegalStateException(e);
        }
      }
      logger.info("SfRoboto fonts loaded");
    }
  }

}
