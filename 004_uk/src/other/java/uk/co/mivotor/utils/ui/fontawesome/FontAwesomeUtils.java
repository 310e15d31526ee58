/*
 * Builds glyphs from the font registered under "FontAwesome", choosing the glyph by enum constant.
 * The font must already be registered; otherwise the lookup returns null and create fails. Size
 * repeats FontAwesome5Utils.Size without TOOLBAR.
 */
package uk.co.mivotor.utils.ui.fontawesome;

import org.controlsfx.glyphfont.Glyph;
import org.controlsfx.glyphfont.GlyphFontRegistry;

public final class FontAwesomeUtils
{
    private FontAwesomeUtils()
    {

    }

    public static Glyph create(final Enum<?> element)
    {
        return FontAwesomeUtils.create(element, Size.SMALL);
    }

    public static Glyph create(final Enum<?> element, final Size size)
    {
        return GlyphFontRegistry.font("FontAwesome").create(element).size(size.getSize());
    }

    public enum Size
    {
        EXTRA_SMALL(12),
        SMALL(14),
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
