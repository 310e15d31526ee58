package uk.co.mivotor.utils.L;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Objects;

import javafx.scene.text.Font;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads the bundled fonts into JavaFX unless the family is already available.
 */
final class FxFontLoader {
	private static final Logger logger = LogManager.getLogger(FxFontLoader.class);

	private FxFontLoader() {
	}

	static void loadFonts(Collection<String> fontPaths) {
		// Asks for the family at size 1 as a probe. If the family is not installed, JavaFX falls
		// back to another family and the check below loads the files.
		Font font = new Font("SfRoboto", 1);
		if (!"SfRoboto".equals(font.getFamily())) {
			for (String fontPath : fontPaths) {
				logger.debug("font: " + fontPath);
				try (InputStream fontStream = FxFontLoader.class.getResourceAsStream(fontPath)) {
					logger.debug("fontStream: " + fontStream);
					// A missing resource, or loadFont returning null, ends loading with
					// NullPointerException instead of continuing without the font.
					Objects.requireNonNull(fontStream);
					//noinspection ResultOfMethodCallIgnored
					Objects.requireNonNull(Font.loadFont(fontStream, -1));
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
			logger.info("SfRoboto fonts loaded");
		}
	}
}
