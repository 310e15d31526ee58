package uk.co.mivotor.utils.ui.components;

import java.util.function.Function;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

/**
 * Version of {@link TwoLineListCell} that has an additional {@link CheckBox} which can be ticked/unticked.
 * <p>
 * The checkbox state is tied by a listener to a selectable object, and toggling the checkbox updates the object.
 */
public class TwoLineCheckboxListCell<T> extends TwoLineListCell<Selectable<T>> {
    private final ListView<Selectable<T>> listView;
    private final ClickBehaviour clickBehaviour;

    /**
     * Defines the action performed by the cell when clicked.
     */
    public enum ClickBehaviour {
        /** Clicking the cell toggles the checkbox. */
        TOGGLE_CHECKBOX,
        /** Clicking the cell only applies the list selection. */
        SELECT_CELL
    }

    TwoLineCheckboxListCell(final Function<Selectable<T>, String> primaryFunction,
                            final Function<Selectable<T>, String> secondaryFunction, final ListView<Selectable<T>> listView,
                            final ClickBehaviour clickBehaviour) {
        super(primaryFunction, secondaryFunction, listView);
        this.listView = listView;
        this.clickBehaviour = clickBehaviour;
    }

    @Override
    protected Node createGraphic() {
        // An empty cell gets only the plain two-line graphic, with no checkbox.
        if (getItem() == null) {
            return super.createGraphic();
        }

        final HBox box = new HBox(5);
        box.setAlignment(Pos.CENTER_LEFT);

        // By preventing requestFocus() from working, this disables focus traversal on the check box.
        final CheckBox checkBox = new CheckBox() {
            @Override
            public final void requestFocus() {
            }
        };
        checkBox.setSelected(getItem().isSelected());

        checkBox.selectedProperty().addListener((o, old, curr) -> {
            // The item is updated first, so the re-render at the end reads the new selected state.
            getItem().setSelected(curr);
            // Have focus toggle off checkbox and focus list box, which will select the item. This is needed as
            // focusTraversable = false means that we manually have to tell the list box what we've focused on.
            listView.requestFocus();
            listView.getSelectionModel().select(getItem());
            // Re-runs updateItem so the labels show the item after its selection changed.
            updateItem(getItem(), isEmpty());
        });

        // In SELECT_CELL mode a click on the row only selects it; the tick changes only when the
        // checkbox itself is clicked.
        if (clickBehaviour == ClickBehaviour.TOGGLE_CHECKBOX) {
            // A click on the checkbox is consumed there, so this row handler does not toggle the
            // state a second time.
            checkBox.addEventHandler(MouseEvent.MOUSE_CLICKED, MouseEvent::consume);
            setOnMouseClicked(evt -> checkBox.setSelected(!checkBox.isSelected()));
        }


        box.getChildren().addAll(checkBox, super.createGraphic());
        return box;
    }
}
