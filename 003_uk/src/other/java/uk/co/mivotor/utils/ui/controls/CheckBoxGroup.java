package uk.co.mivotor.utils.ui.controls;

import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;

/**
 * A group of check boxes where the scenario that no boxes are selected is prohibited. When the last
 * selected box is chosen its deselection is prevented by disabling it.
 *
 */
public final class CheckBoxGroup {

    private final VBox container = new VBox(10);

    private final ObservableList<CheckBox> boxes = FXCollections.observableArrayList();

    /**
     * Builds a CheckBoxGroup container.
     */
    public CheckBoxGroup() {

        // Only additions are mirrored into the VBox, so a box removed from the list stays on
        // screen.
        boxes.addListener((ListChangeListener<CheckBox>) c -> {

            while (c.next()) {
                container.getChildren().addAll(c.getAddedSubList());
            }
        });
    }

    /**
     * Adds a CheckBox to this container.
     *
     * @param box the box to add.
     */
    public final void addCheckBox(final CheckBox box) {

        boxes.add(box);
        // Listening to every box keeps the lock on the single selected box current after each
        // toggle.
        box.selectedProperty().addListener((observable, oldValue, newValue) -> updateDisabledStates());
        updateDisabledStates();
    }

    /** @return the {@link Node} of the container. */
    public final Node getNode() {
        return container;
    }

    /**
     * Updates the disabled flag on all boxes in the container. This should be called whenever a box is added to the
     * container or when a box's selected state changes.
     */
    private void updateDisabledStates() {

        final List<CheckBox> selected =
                boxes.stream().filter(CheckBox::isSelected).collect(Collectors.toList());

        // A lone selected box is disabled so it cannot be unchecked. With none or several
        // selected, every box is enabled again.
        if (selected.size() == 1) {
            selected.get(0).setDisable(true);
        } else {
            boxes.forEach(b -> b.setDisable(false));
        }
    }
}
