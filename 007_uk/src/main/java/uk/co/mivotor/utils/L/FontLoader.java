/*
 * Registers the bundled SfRoboto font files with JavaFX, skipping all loading when that family
 * already resolves. Loading stops with an exception at the first resource that is absent or that
 * JavaFX cannot load.
 */
package uk.co.mivotor.utils.L;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Objects;

import javafx.scene.text.Font;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class FontLoader {
  private FontLoader() {}

  private static final Logger LOG = LogManager.getLogger(FontLoader.class);

  static void loadFonts(Collection<String> fontPaths) {
    if (isRobotoAvailable()) {
      return;
    }
    for (String font : fontPaths) {
      LOG.debug("font: " + font);
      
      // The absolute paths resolve from the classpath root. A missing resource or a failed load
      // gives null, which requireNonNull turns into an exception.
      try (InputStream fontStream = FontLoader.class.getResourceAsStream(font)) {
        LOG.debug("fontStream: " + fontStream);
        Objects.requireNonNull(fontStream);
        Objects.requireNonNull(Font.loadFont(fontStream, -1));
      } catch (IOException ex) {
        throw new IllegalStateException(ex);
      }
    }
    LOG.debug("SfRoboto fonts loaded");
  }

  /**
   * JavaFX falls back to another family for unknown names, so a matching family means SfRoboto is
   * already usable.
   */
  private static boolean isRobotoAvailable() {
    var roboto = new Font("SfRoboto", 1d);
    return "SfRoboto".equals(roboto.getFamily());
  }

}
