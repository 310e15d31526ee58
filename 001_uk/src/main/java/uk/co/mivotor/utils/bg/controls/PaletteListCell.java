/*
 * List cell that shows a palette as a fixed-width name label followed by a bar of its colours. One
 * label, swatch bar and row are created per cell and refilled on each update.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.List;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.layout.HBox;

import uk.co.mivotor.utils.colours.ColourPalette;

/**
 * Shows the name of a palette and a colour bar.
 */
final class PaletteListCell extends ListCell<ColourPalette> {
  private final Label label = new Label();
  private final ColorSwatchBar swatches = new ColorSwatchBar(List.of(), 20, 8);
  private final HBox row = new HBox(10, new Node[]{label, swatches.getNode()});

  public PaletteListCell() {
    // Pinning min, pref and max to 100 keeps every name the same width, so the swatch bars line up
    // across rows.
    label.setMinWidth(100);
    label.setPrefWidth(100);
    label.setMaxWidth(100);
    row.setAlignment(Pos.CENTER_LEFT);
  }

  @Override
  protected final void updateItem(ColourPalette item, boolean empty) {
    super.updateItem(item, empty);
    if (empty || item == null) {
      // Empty cells drop the row so a reused cell shows no stale palette.
      setGraphic(null);
    } else {
      label.setText(item.getName());
      swatches.setColors(item.getColours());
      setGraphic(row);
    }
  }
}
