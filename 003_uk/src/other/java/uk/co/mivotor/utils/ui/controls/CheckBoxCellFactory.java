/*
 * Builds list cells whose check box state comes from the combo box's per-item state map, and lets
 * a mouse click on the cell flip that state.
 */
package uk.co.mivotor.utils.ui.controls;

import javafx.scene.control.ListView;
import javafx.scene.control.cell.CheckBoxListCell;
import javafx.util.Callback;
import uk.co.mivotor.utils.bg.controls.CheckComboBox;

final class CheckBoxCellFactory implements Callback {

    private CheckComboBox model;

    CheckBoxCellFactory(final CheckComboBox model) {
        this.model = model;
    }

    @Override
    public final Object call(final Object param) {

        final var listView = (ListView) param;
        final var listCell = new CheckBoxListCell<>(model.checkStates::get);
        // A click anywhere in the cell inverts the stored value, but only for items that have an
        // entry in the state map; clicks on other items are ignored.
        listCell.setOnMouseClicked(event -> {
            var item = listCell.getItem();
            if (model.checkStates.containsKey(item)) {
                model.checkStates.get(item).set(!model.checkStates.get(item).get());
            }
        });
        return listCell;
    }
}
