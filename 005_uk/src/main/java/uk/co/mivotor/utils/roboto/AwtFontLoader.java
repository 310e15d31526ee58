/*
 * Registers each TrueType font resource in the given list with the local AWT graphics environment,
 * reading each one from the classpath relative to this class; any read or format failure becomes
 * an IllegalStateException and stops the remaining fonts.
 */
package uk.co.mivotor.utils.roboto;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

final class AwtFontLoader
{
	private AwtFontLoader()
	{
	}

	static void loadFonts(final List fontResources)
	{
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		for (String font : (List<String>) fontResources)
		{
			try (InputStream fontStream = AwtFontLoader.class.getResourceAsStream(font))
			{
				ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, fontStream));
			}
			catch (IOException | FontFormatException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}
}
