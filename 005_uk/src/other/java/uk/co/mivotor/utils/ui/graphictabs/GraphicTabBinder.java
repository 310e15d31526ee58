/*
 * Binds a tab's graphic to a supplied glyph while a condition is true, and to no graphic while it
 * is false.
 */
package uk.co.mivotor.utils.ui.graphictabs;

import java.util.function.Supplier;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ObservableBooleanValue;
import javafx.scene.control.Tab;

import org.controlsfx.glyphfont.Glyph;

public class GraphicTabBinder {
    private final ObservableBooleanValue condition;
    private final Supplier<Glyph> glyphSupplier;

    public GraphicTabBinder(ObservableBooleanValue condition, Supplier<Glyph> glyphSupplier) {
        this.condition = condition;
        this.glyphSupplier = glyphSupplier;
    }

    public Tab bind(Tab tab) {
        // The supplier is called once here, so the same glyph instance reappears each time the
        // condition turns true. Once bound, the graphic can no longer be set directly.
        tab.graphicProperty()
                .bind(Bindings
                        .when(condition)
                        .then(glyphSupplier.get())
                        .otherwise((Glyph) null));
        return tab;
    }
}
