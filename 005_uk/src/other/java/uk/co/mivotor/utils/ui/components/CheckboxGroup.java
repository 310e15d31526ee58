/*
 * Stacks checkboxes vertically and keeps at least one of them checked by disabling the only
 * checked box.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;

public class CheckboxGroup {
    private final VBox container = new VBox(10.0);
    private final ObservableList<CheckBox> boxes = FXCollections.observableArrayList();

    public CheckboxGroup() {
        // Adds each new box to the VBox. Boxes are never removed from the list, so only additions
        // are handled.
        boxes.addListener((ListChangeListener.Change<? extends CheckBox> change) -> {
            while (change.next()) {
                container.getChildren().addAll(change.getAddedSubList());
            }
        });
    }

    public void add(final CheckBox box) {
        boxes.add(box);
        box.selectedProperty().addListener((observable, oldValue, newValue) -> updateDisabledState());
        updateDisabledState();
    }

    public Node getNode() {
        return container;
    }

    private void updateDisabledState() {
        final List<CheckBox> checked = boxes.stream().filter(CheckBox::isSelected).collect(Collectors.toList());
        // When exactly one box is checked, it is disabled so it cannot be unchecked. With zero or
        // several checked, every box is enabled; for example, checking B beside A re-enables A.
        if (checked.size() == 1) {
            checked.get(0).setDisable(true);
        } else {
            boxes.forEach(checkBox -> checkBox.setDisable(false));
        }
    }
}
