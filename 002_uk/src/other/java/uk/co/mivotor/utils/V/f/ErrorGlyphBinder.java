/*
 * A GlyphBinder that puts an exclamation-circle error glyph on a tab while the given boolean value
 * is true, and removes it while that value is false.
 */
package uk.co.mivotor.utils.V.f;

import javafx.beans.value.ObservableBooleanValue;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.V.e.id;
import uk.co.mivotor.utils.V.e.id185793919;

public final class ErrorGlyphBinder extends GlyphBinder
{
    public ErrorGlyphBinder(ObservableBooleanValue selector)
    {
        super(selector, ErrorGlyphBinder::createErrorGlyph);
    }

    private static Glyph createErrorGlyph()
    {
        final Glyph circleErrorGlyph = id.id1986286646(id185793919.EXCLAMATION_CIRCLE);
        // The sd-glyph id and the error style class let stylesheets select this glyph.
        circleErrorGlyph.setId("sd-glyph");
        circleErrorGlyph.getStyleClass().add("error");

        return circleErrorGlyph;
    }
}
