/*
 * Registers the three Font Awesome 5 font files from the classpath with the ControlsFX
 * GlyphFontRegistry, and builds Glyph nodes from them. Each font is registered under its style
 * name, and create looks the font up by that same name. registerUsingLocalResource must therefore
 * run before create is used for a style; otherwise the lookup returns null and create fails with a
 * NullPointerException. The shorter create overloads fill in SMALL and SOLID as defaults.
 */
package uk.co.mivotor.utils.ui.fontawesome;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.Glyph;
import org.controlsfx.glyphfont.GlyphFontRegistry;

public final class FontAwesome5Utils
{
    private static final Logger logger = LogManager.getLogger(FontAwesome5Utils.class);

    private FontAwesome5Utils()
    {
    }

    public static void registerUsingLocalResource()
    {
        // Each style is tried on its own: a failure is logged and the loop moves on, so one
        // missing file does not stop the others from registering.
        for (final FontAwesomeStyle style : FontAwesomeStyle.values())
        {
            try (var in = FontAwesome5Utils.class.getResourceAsStream(style.getPath()))
            {
                if (in == null)
                {
                    throw new IllegalStateException("Could not locate file at path " + style.getPath());
                }

                // 16 is the size the font is registered with; each glyph's displayed size is set
                // later through size() in create.
                GlyphFontRegistry.register(style.getName(), in, 16);
                // Looks the name back up to confirm that registration actually produced a usable
                // font.
                if (GlyphFontRegistry.font(style.getName()) == null)
                {
                    throw new IllegalStateException("Something went wrong initialising font");
                }

                FontAwesome5Utils.logger.info(() -> "Registered local font " + style.getName());
            }
            catch (final IOException | IllegalStateException e)
            {
                FontAwesome5Utils.logger.error(() -> "Failed to register local font " + style.getName(), e);
            }
        }
    }

    public static Glyph create(final FontAwesomeGlyph element)
    {
        return FontAwesome5Utils.create(element, Size.SMALL, FontAwesomeStyle.SOLID);
    }

    public static Glyph create(final FontAwesomeGlyph element, final Size size)
    {
        return FontAwesome5Utils.create(element, size, FontAwesomeStyle.SOLID);
    }

    public static Glyph create(final FontAwesomeGlyph element, final FontAwesomeStyle style)
    {
        return FontAwesome5Utils.create(element, Size.SMALL, style);
    }

    public static Glyph create(final FontAwesomeGlyph element, final Size size, final FontAwesomeStyle style)
    {
        return FontAwesome5Utils.create(element.getChar(), size, style);
    }

    /**
     * The character code is passed straight to the font, and the Size value becomes the glyph's
     * font size.
     */
    public static Glyph create(final char code, final Size size, final FontAwesomeStyle style)
    {
        return GlyphFontRegistry.font(style.getName()).create(code).size(size.getSize());
    }

    public enum Size
    {
        EXTRA_SMALL(12),
        SMALL(14),
        TOOLBAR(16),
        NORMAL(18.62),
        BIG(28),
        BIGGER(42),
        BIGGEST(56);

        private final double mSize;

        Size(final double size)
        {
            this.mSize = size;
        }

        public final double getSize()
        {
            return this.mSize;
        }
    }
}
