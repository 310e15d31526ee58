/*
 * Registers the bundled font faces with the ControlsFX glyph registry and creates glyphs from an
 * Icon's code point in a chosen size and face. registerFonts is needed before glyphs are created,
 * because createGlyph looks each font up by the family name registered there. The overloads fill
 * in SMALL and SOLID when size or face is left out.
 */
package uk.co.mivotor.utils.glyph;

import java.io.IOException;
import java.io.InputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.Glyph;
import org.controlsfx.glyphfont.GlyphFontRegistry;

public final class GlyphFonts {
    private static final Logger LOGGER = LogManager.getLogger(GlyphFonts.class);

    private GlyphFonts() { }

    /**
     * A face whose file is missing or unreadable is logged and skipped, so the remaining faces
     * still register.
     */
    public static void registerFonts() {
        for (FontFace font : FontFace.values()) {
            try (InputStream resourceAsStream = GlyphFonts.class.getResourceAsStream(font.getPath())) {
                if (resourceAsStream == null) {
                    throw new IllegalStateException("Could not locate file at path " + font.getPath());
                }
                // The stream is read during registration and closed by the try block afterwards;
                // 16 is the default size given to the font.
                GlyphFontRegistry.register(font.getFamily(), resourceAsStream, 16);
                LOGGER.info(() -> "Registered local font " + font.getFamily());
            } catch (IOException | IllegalStateException e) {
                LOGGER.error(() -> "Failed to register local font " + font.getFamily(), e);
            }
        }
    }

    public static Glyph glyph(Icon icon) {
        return glyph(icon, GlyphSize.SMALL, FontFace.SOLID);
    }

    public static Glyph glyph(Icon icon, GlyphSize size) {
        return glyph(icon, size, FontFace.SOLID);
    }

    public static Glyph glyph(Icon icon, FontFace fontFace) {
        return glyph(icon, GlyphSize.SMALL, fontFace);
    }

    public static Glyph glyph(Icon icon, GlyphSize size, FontFace fontFace) {
        return createGlyph(icon.getCodePoint(), size, fontFace);
    }

    /**
     * The size set here replaces the registration default, so SMALL gives glyphs of size 14.
     */
    private static Glyph createGlyph(char c, GlyphSize size, FontFace face) {
        return GlyphFontRegistry.font(face.getFamily())
                .create(c)
                .size(size.getSize());
    }

}
