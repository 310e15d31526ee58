/*
 * Binds a tab's graphic to a supplied glyph while a condition is true and to null otherwise.
 */
package uk.co.mivotor.utils.bg.tabs;

import java.util.function.Supplier;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ObservableBooleanValue;
import javafx.scene.control.Tab;

import org.controlsfx.glyphfont.Glyph;

/**
 * Base class for binding a glyph to a tab's graphic while a condition is true.
 */
public class TabGlyphBinder {

  private final ObservableBooleanValue visible;
  private final Supplier<Glyph> glyphSupplier;

  public TabGlyphBinder(ObservableBooleanValue visible, Supplier<Glyph> glyphSupplier) {
    this.visible = visible;
    this.glyphSupplier = glyphSupplier;
  }

  public final Tab bindGlyph(Tab tab) {
    // One glyph is created per bind call and reused each time the condition flips; once bound, the
    // tab's graphic cannot be set directly.
    tab.graphicProperty()
        .bind(
            Bindings.when(visible)
                .then(glyphSupplier.get())
                .otherwise((Glyph) null));
    return tab;
  }
}
