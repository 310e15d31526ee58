/*
 * Registers bundled font resources with the AWT graphics environment so that AWT and Swing code
 * can find them by name.
 */
package uk.co.mivotor.utils.L;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

final class AwtFontLoader {
	private AwtFontLoader() {
	}

	static void loadFonts(Collection<String> fontPaths) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		for (String fontPath : fontPaths) {
			try (InputStream fontStream = AwtFontLoader.class.getResourceAsStream(fontPath)) {
				// The 0 is Font.TRUETYPE_FONT. A read or format error stops the loop with
				// IllegalStateException, and fonts registered before it stay registered.
				ge.registerFont(Font.createFont(0, fontStream));
			} catch (IOException | FontFormatException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
