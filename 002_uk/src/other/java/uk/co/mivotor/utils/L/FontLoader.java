/*
 * Supplies the same four bundled font resource paths to the JavaFX loader or the AWT loader,
 * depending on which toolkit the caller uses.
 */
package uk.co.mivotor.utils.L;

import java.util.List;

public final class FontLoader {
	private static final List<String> FONT_PATHS = List.of(
			"/fonts/SfRoboto-Bold.ttf",
			"/fonts/SfRoboto-BoldItalic.ttf",
			"/fonts/SfRoboto-Italic.ttf",
			"/fonts/SfRoboto-Regular.ttf"
	);

	public static void loadFx() {
		FxFontLoader.loadFonts(FONT_PATHS);
	}

	public static void loadAwt() {
		AwtFontLoader.loadFonts(FONT_PATHS);
	}
}
