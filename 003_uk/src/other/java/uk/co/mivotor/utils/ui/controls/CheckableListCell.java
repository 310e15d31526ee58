/*
 * Extends the title-and-detail list cell with a check box that mirrors each item's selected flag.
 * A change to the box writes back to the item, moves list focus and selection to that item, then
 * refreshes the cell's text.
 */
package uk.co.mivotor.utils.ui.controls;

import java.util.function.Function;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;

public final class CheckableListCell<T> extends ListItemCell<SelectableValue<T>> {

    private final ListView<SelectableValue<T>> listView;

    private final SelectionStyle selectionMode;

    CheckableListCell(
            final Function<SelectableValue<T>, String> titleFunction,
            final Function<SelectableValue<T>, String> detailFunction,
            final ListView<SelectableValue<T>> listView,
            final SelectionStyle selectionMode) {

        super(titleFunction, detailFunction, listView);

        this.listView = listView;
        this.selectionMode = selectionMode;
    }

    @Override
    protected final Node createGraphic() {

        final Node result;
        if (getItem() != null) {
            final HBox container = new HBox(5.0);
            container.setAlignment(Pos.CENTER_LEFT);

            final CheckBox checkbox = new NoFocusCheckBox();
            checkbox.setSelected(getItem().getSelected());
            // Re-running updateItem after storing the new flag refreshes the title and detail
            // labels, so text derived from the selection state stays current.
            checkbox.selectedProperty().addListener((___, ____, newValue) -> {
                getItem().setSelected(newValue);
                listView.requestFocus();
                listView.getSelectionModel().select(getItem());
                updateItem(getItem(), isEmpty());
            });

            // In toggle mode a click anywhere on the cell flips the check box, which fires the
            // listener above.
            if (selectionMode == SelectionStyle.TOGGLE_CHECKBOX) {
                setOnMouseClicked(___ -> checkbox.setSelected(!checkbox.isSelected()));
            }

            // The check box sits to the left of the parent's title and detail graphic.
            container.getChildren().addAll(checkbox, super.createGraphic());
            result = container;
        } else {
            // With no item there is nothing to check, so only the parent's plain graphic is used.
            result = super.createGraphic();
        }

        return result;
    }
}
