/*
 * Builds the node for one palette entry: a colour picker showing the entry's RGB int, a spacer
 * that absorbs free width, and a fixed-width remove button, laid out in an HBox. Both controls
 * edit the owning cell's ListView items in place and then call the controller's saveItems followed
 * by notifyChange, so persistence always sees the list after the edit.
 */
package uk.co.mivotor.utils.bg.controls;

import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import java.util.Objects;

import javafx.beans.binding.Bindings;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ListCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.ColorUtils;

final class ColorPickerRow {

    private final ListCell<Integer> cell;
    private Node rowNode;
    private PaletteEditor controller;

    public ColorPickerRow(PaletteEditor controller, Integer color, SwatchCell cell) {
        this.controller = Objects.requireNonNull(controller);
        this.cell = cell;
        ColorPicker picker = new ColorPicker(ColorUtils.colorFromRgbInt(color.intValue()));
        picker.setSkin(new SwatchPickerSkin(picker));
        // Converts the picked Color back to an RGB int and writes it over the item at the cell's
        // current index, so the row edits whichever entry the cell shows at the time of the
        // change.
        picker.valueProperty().addListener((observable, previousColor, newColor) -> {
            int newColorInt = ColorUtils.rgbIntFromColor(newColor);
            this.cell.getListView().getItems().set(this.cell.getIndex(), newColorInt);
            this.controller.saveItems();
            this.controller.notifyChange();
        });

        Button removeButton = new ButtonBuilder()
            .graphic(FontAwesome.Glyph.TRASH_ALT)
            .eventHandler(() -> {
                // The index is read when the button is pressed; the bounds check skips the removal
                // when the cell holds no valid item, for example an index of -1.
                int index = this.cell.getIndex();
                if (index >= 0 && index < this.cell.getListView().getItems().size()) {
                    this.cell.getListView().getItems().remove(index);
                    this.controller.saveItems();
                    this.controller.notifyChange();
                }
            })
            .compact()
            .build();
        removeButton.setPrefWidth(35);
        // Disabled while the controller's list holds exactly one item, so the last colour can't be
        // removed from this row.
        removeButton.disableProperty().bind(Bindings.size(this.controller.list.getItems()).isEqualTo(1));
        Region spacer = new Region();
        HBox.setHgrow(spacer, Priority.ALWAYS);
        HBox row = new HBox(
            10,
            picker,
            spacer,
            removeButton
        );
        row.setAlignment(Pos.CENTER_LEFT);
        this.rowNode = row;
    }

    public final Node getNode() {
        return this.rowNode;
    }
}
