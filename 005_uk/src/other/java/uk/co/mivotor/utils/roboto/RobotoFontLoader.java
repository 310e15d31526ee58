/*
 * Gives one entry point for each UI toolkit, passing the same four bundled font resource paths to
 * the JavaFX or the AWT loader.
 */
package uk.co.mivotor.utils.roboto;

import java.util.List;

/**
 * Static methods to load the Roboto font
 */
public final class RobotoFontLoader
{
	private static final List<String> FONT_RESOURCES = List.of(
			"/fonts/SfRoboto-Bold.ttf", "/fonts/SfRoboto-BoldItalic.ttf", "/fonts/SfRoboto-Italic.ttf", "/fonts/SfRoboto-Regular.ttf");

	private RobotoFontLoader()
	{
	}

	public static void javaFxLoad()
	{
		JavaFxFontLoader.loadFonts(FONT_RESOURCES);
	}

	public static void awtLoad()
	{
		AwtFontLoader.loadFonts(FONT_RESOURCES);
	}
}
