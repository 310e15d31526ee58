package uk.co.mivotor.utils.V.f;

import java.util.function.Supplier;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ObservableBooleanValue;
import javafx.scene.control.Tab;

import org.controlsfx.glyphfont.Glyph;

/**
 * Utility class that binds a {@link Glyph} to a {@link Tab}, shown while a given {@link ObservableBooleanValue} is true.
 *
 */
public class GlyphBinder
{
    private final ObservableBooleanValue visible;
    private final Supplier<Glyph> glyphSupplier;

    /**
     * Constructs a new GlyphBinder with {@code visible} & {@code glyphSupplier}.
     *
     * @param   visible         A value indicating whether the glyph should be visible or not.
     * @param   glyphSupplier   A supplier of the glyph to be bound.
     */
    public GlyphBinder(ObservableBooleanValue visible, Supplier<Glyph> glyphSupplier)
    {
        this.visible = visible;
        this.glyphSupplier = glyphSupplier;
    }

    /**
     * Binds the graphic of the given {@link Tab} to the glyph, shown only while {@code visible} is true.
     *
     * @param   tab The tab to bind the glyph onto.
     * @return  The given {@code tab} for convenience purposes.
     */
    public final Tab bindGlyph(Tab tab)
    {
        // The supplier is called once, here, so the tab keeps that single glyph instance; it is
        // shown while visible is true and the graphic is null otherwise. The graphic property
        // stays bound, so a later setGraphic on the tab throws.
        tab.graphicProperty().bind(Bindings.when(visible).then(glyphSupplier.get()).otherwise((Glyph) null));

        return tab;
    }
}
