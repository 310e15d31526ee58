package uk.co.mivotor.utils.ui.fontawesome;

import java.io.IOException;
import java.io.InputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.Glyph;
import org.controlsfx.glyphfont.GlyphFontRegistry;

public final class FontAwesome5Utils {

	private static final Logger logger = LogManager.getLogger(FontAwesome5Utils.class);

	/** The size of a fontawesome glyph */
	public enum Size {

		EXTRA_SMALL(12.0),
		SMALL(14.0),
		TOOLBAR(16.0),
		/**
		 * Unlike the other sizes this is not a whole number; it is passed straight to Glyph.size.
		 */
		NORMAL(18.62),
		BIG(28.0),
		BIGGER(42.0),
		BIGGEST(56.0);

		private final double mSize;

		Size(final double fontSize) {
			mSize = fontSize;
		}

		public final double getSize() {
			return mSize;
		}

	}

	// private constructor - static access only
	private FontAwesome5Utils() {}

	/**
	 * Registers the fonts of all styles using local resources
	 */
	public static void registerUsingLocalResource() {
		// Every style is attempted; a missing or unreadable resource is logged and skipped, so the
		// remaining styles still register.
		for (FontAwesomeStyle style : FontAwesomeStyle.values()) {
			try (InputStream is = FontAwesome5Utils.class.getResourceAsStream(style.getPath())) {
				// getResourceAsStream returns null for a missing resource, so this turns it into
				// an error that the catch below logs.
				if (is == null) throw new IllegalStateException("Could not locate file at path " + style.getPath());
				// Registered at 16; each created glyph sets its own size afterwards.
				GlyphFontRegistry.register(style.getName(), is, 16);
				logger.info(() -> "Registered local font " + style.getName());
			} catch (IOException | IllegalStateException e) {
				logger.error(() -> "Failed to register local font " + style.getName(), e);
			}
		}
	}

	/**
	 * Creates a small glyph with a solid style
	 * @param faGlyph		the character to use
	 * @return				a glyph with a solid font style
	 */
	public static Glyph create(final FontAwesomeGlyph faGlyph) {
		// Defaults are SMALL size and SOLID style.
		return create(faGlyph, Size.SMALL, FontAwesomeStyle.SOLID);
	}

	/**
	 * Creates a glyph with a solid font style but specifying the size
	 * @param faGlyph		the character to use
	 * @param size			the font size to use
	 * @return				a glyph with a solid font style
	 */
	public static Glyph create(final FontAwesomeGlyph faGlyph, final Size size) {
		return create(faGlyph, size, FontAwesomeStyle.SOLID);
	}

	/**
	 * Creates a glyph
	 * @param faGlyph		the character to use
	 * @param faStyle		the font style
	 * @return				a glyph with the specified fontawesome font style
	 */
	public static Glyph create(final FontAwesomeGlyph faGlyph, final FontAwesomeStyle faStyle) {
		return create(faGlyph, Size.SMALL, faStyle);
	}

	/**
	 * Creates a glyph
	 * @param faGlyph		the character to use
	 * @param size			the font size to use
	 * @param faStyle		the font style
	 * @return				a glyph with the specified fontawesome font style
	 */
	public static Glyph create(final FontAwesomeGlyph faGlyph, final Size size, final FontAwesomeStyle faStyle) {
		return create(faGlyph.getChar(), size, faStyle);
	}

	/**
	 * Creates a glyph
	 * @param ch     the unicode character
	 * @param size   the font icon size
	 * @param faStyle the font style
	 * @return a glyph with the specified fontawesome font style
	 */
	public static Glyph create(final char ch, final Size size, final FontAwesomeStyle faStyle) {
		// The style must have been registered first, by registerUsingLocalResource, under the same
		// name.
		return GlyphFontRegistry.font(faStyle.getName()).create(ch).size(size.getSize());
	}

}
