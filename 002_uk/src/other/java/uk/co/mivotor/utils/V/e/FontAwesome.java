package uk.co.mivotor.utils.V.e;

import java.io.IOException;
import java.io.InputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.Glyph;
import org.controlsfx.glyphfont.GlyphFontRegistry;

/**
 * Static utility class for font-awesome icon glyphs
 */
public final class FontAwesome {

    private static final Logger LOGGER = LogManager.getLogger(FontAwesome.class);

    private FontAwesome() { }

    /**
     * Registers all required fonts. Should be called before any icon is rendered.
     */
    public static void registerFonts() {
        // Each face is registered independently. A missing or unreadable file is logged and
        // skipped, so the other faces still register and startup continues.
        for (FontFace face : FontFace.values()) {
            try (InputStream stream = FontAwesome.class.getResourceAsStream(face.path())) {
                // getResourceAsStream returns null for a missing resource. Throwing here routes
                // that case into the same logged catch as an IOException.
                if (stream == null) {
                    throw new IllegalStateException("Could not locate file at path " + face.path());
                }
                // The value 16 is the default glyph size given at registration; callers override
                // it through Glyph.size.
                GlyphFontRegistry.register(face.family(), stream, 16);
                LOGGER.info(() -> "Registered local font " + face.family());
            } catch (IOException | IllegalStateException e) {
                LOGGER.error(() -> "Failed to register local font " + face.family(), e);
            }
        }
    }

    /**
     * Renders a new glyph, for the given icon, in its default size at the 'solid' variation
     *
     * @param icon the icon to render
     * @return a new glyph
     */
    public static Glyph glyph(FontAwesomeIcon icon) {
        // Defaults to ToolbarIconSize.SMALL (14) and the SOLID face.
        return glyph(icon, ToolbarIconSize.SMALL, FontFace.SOLID);
    }

    /**
     * Renders a new glyph, for the given icon, and the given size at the 'solid' variation
     *
     * @param icon the icon to render
     * @param size the size this icon should be rendered at
     * @return a new glyph
     */
    public static Glyph glyph(FontAwesomeIcon icon, ToolbarIconSize size) {
        return glyph(icon, size, FontFace.SOLID);
    }

    /**
     * Renders a new glyph, for the given icon, and the given font face at the default size
     *
     * @param icon the icon to render
     * @param face the font face this icon has
     * @return a new glyph
     */
    public static Glyph glyph(FontAwesomeIcon icon, FontFace face) {
        return glyph(icon, ToolbarIconSize.SMALL, face);
    }

    /**
     * Renders a new glyph, for the given icon, and the given size at the given font face
     *
     * @param icon the icon to render
     * @param size the size this icon should be rendered at
     * @param face the font face this icon has
     * @return a new glyph
     */
    public static Glyph glyph(FontAwesomeIcon icon, ToolbarIconSize size, FontFace face) {
        return glyph(icon.character(), size, face);
    }

    /**
     * If the face failed to register in registerFonts, the font lookup here has no registered
     * family to resolve.
     */
    private static Glyph glyph(char c, ToolbarIconSize size, FontFace face) {
        return GlyphFontRegistry.font(face.family()).create(c).size(size.value());
    }
}
