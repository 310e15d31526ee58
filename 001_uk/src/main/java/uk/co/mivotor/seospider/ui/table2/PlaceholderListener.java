/*
 * Callback receiving text, alignment and kind each time DetailsTable sets a placeholder; NONE does
 * nothing.
 */
package uk.co.mivotor.seospider.ui.table2;

import javafx.scene.text.TextAlignment;

public interface PlaceholderListener {
   public static final PlaceholderListener NONE = (text, align, kind) -> {
   };

   void notify(String text, TextAlignment alignment, PlaceholderKind kind);
}
