/*
 * Loads the font resources into JavaFX, but only when JavaFX does not already resolve the family
 * name SfRoboto. Each resource is read from the classpath; a missing resource or a font JavaFX
 * cannot load ends the loop with a NullPointerException, and a read error becomes an
 * IllegalStateException.
 */
package uk.co.mivotor.utils.roboto;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import javafx.scene.text.Font;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class JavaFxFontLoader
{
	private static final Logger LOG = LogManager.getLogger(JavaFxFontLoader.class);

	private JavaFxFontLoader()
	{
	}

	static void loadFonts(final List fontResources)
	{
		// JavaFX substitutes a default family for an unknown name, so a different family here
		// means the fonts are not yet available.
		if (!new Font("SfRoboto", 1.0).getFamily().equals("SfRoboto"))
		{
			for (String font : (List<String>) fontResources)
			{
				LOG.info("font: " + font);
				try (InputStream fontStream = JavaFxFontLoader.class.getResourceAsStream(font))
				{
					LOG.info("fontStream: " + fontStream);
					Objects.requireNonNull(fontStream);
					Objects.requireNonNull(Font.loadFont(fontStream, -1));
				}
				catch (IOException e)
				{
					throw new IllegalStateException(e);
				}
			}

			LOG.info("SfRoboto fonts loaded");
		}
	}
}
