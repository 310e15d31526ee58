/*
 * A list cell that renders each integer item as a colour picker row tied to the shared editor
 * model. Empty cells clear their graphic, so reused cells show nothing stale.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.Objects;

import javafx.scene.control.ListCell;

final class SwatchCell extends ListCell<Integer> {

  private PaletteEditor model;

  SwatchCell(final PaletteEditor value) {
    super();
    model = Objects.requireNonNull(value);
  }

  @Override
  protected final void updateItem(final Integer item, final boolean empty) {
    super.updateItem(item, empty);
    if (!empty && item != null) {
      setText(null);
      setGraphic(new ColorPickerRow(model, item, this).getNode());
    } else {
      setText(null);
      setGraphic(null);
    }
  }
}
