package uk.co.mivotor.utils.ui.components;

import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;

/**
 * A group of checkboxes that disables the only selected checkbox so that the user cannot deselect every option
 */
public class CheckboxGroup {

    /** Parent container */
    private final VBox container = new VBox(10);

    /** Backing checkbox list */
    private final ObservableList<CheckBox> boxes = FXCollections.observableArrayList();

    /**
     * Construct
     */
    public CheckboxGroup() {
        // Only additions are mirrored into the VBox; removing a box from the list would leave it
        // on screen.
        boxes.addListener((ListChangeListener<CheckBox>) c -> {
            while (c.next()) {
                container.getChildren().addAll(c.getAddedSubList());
            }
        });
    }

    /**
     * Add a checkbox
     *
     * @param cb checkbox to add
     */
    public void add(CheckBox cb) {
        boxes.add(cb);
        // The listener is added before the first update so every later selection change re-applies
        // the rule.
        cb.selectedProperty().addListener((obs, ov, nv) -> updateDisabledState());
        updateDisabledState();
    }

    /**
     * Get the UI node
     *
     * @return the checkbox VBox
     */
    public Node getNode() {
        return container;
    }

    /**
     * Update the disabled state of any checkboxes
     */
    private void updateDisabledState() {
        List<CheckBox> selected = boxes.stream().filter(CheckBox::isSelected).collect(Collectors.toList());

        // With exactly one box selected, that box is locked so the last choice cannot be cleared;
        // with none or several selected, every box is unlocked again.
        if (selected.size() == 1) {
            selected.get(0).setDisable(true);
        } else {
            boxes.forEach(b -> b.setDisable(false));
        }
    }
}
