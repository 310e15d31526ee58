/*
 * Builds a split pane with a palette list on the left and an editor for one palette on the right,
 * and wires callbacks between them. Palettes reported by the list through addListener4 go to the
 * caller's consumer and into the editor. Edits made in the editor replace the list's selected
 * palette, and changes to the list itself go to the caller's list consumer. The given palette list
 * is wrapped rather than copied, so changes write through to it.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.List;
import java.util.function.Consumer;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;

import uk.co.mivotor.utils.colours.ColourPalette;

public final class PaletteEditorPane {

  private BorderPane root;
  private final Consumer<ColourPalette> onPaletteChanged;
  private final Consumer<List<ColourPalette>> onPalettesChanged;
  private final Integer swatchLimit;
  private final int swatchSize;

  public PaletteEditorPane(final List<ColourPalette> palettes,
      final List<ColourPalette> defaults,
      final ColourPalette startColours, final Consumer<ColourPalette> onPaletteChanged,
      final Consumer<List<ColourPalette>> onPalettesChanged, final Integer swatchLimit,
      final int swatchSize) {
    super();
    this.onPaletteChanged = onPaletteChanged;
    this.onPalettesChanged = onPalettesChanged;
    this.swatchLimit = swatchLimit;
    // Swatches use the size the caller asked for.
    this.swatchSize = swatchSize;
    this.root = new BorderPane();
    final PaletteEditor paletteEditor = new PaletteEditor(startColours, this.swatchLimit, this.swatchSize);
    final ColourPaletteEditor leftPalettes = new ColourPaletteEditor(FXCollections.observableList(palettes), defaults, startColours);
    leftPalettes.addListener4(this.onPaletteChanged);
    leftPalettes.addListener4(paletteEditor.asConsumer());
    leftPalettes.setOnPalettesChanged(this.onPalettesChanged);
    // This closes the loop: the list feeds the editor, and the editor writes back into the list's
    // selected entry.
    paletteEditor.setOnChange(leftPalettes.replaceSelectedHandler());
    final SplitPane split;
    (split = new SplitPane()).getItems().addAll(leftPalettes.getNode(), paletteEditor.getRoot());
    this.root.setCenter(split);
  }

  public final Node getNode() {
    return root;
  }
}
