package uk.co.mivotor.utils.bg.controls;

import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

/**
 * Factory utils class to handle some Pane actions like adding the necessary MouseEvent
 * to select the radio button belonging to it, and open/close other panes
 */
public final class RadioPanes
{
    private static final PseudoClass SELECTED_PSEUDO_CLASS = PseudoClass.getPseudoClass("selected");

    // Wraps the given content and makes the given RadioButton alter the given toggle group
    // to open and close other RadioPanes created with this method
    public static Pane wrap(Node content, RadioButton radio, ToggleGroup toggleGroup)
    {
        radio.setToggleGroup(toggleGroup);
        final VBox container = new VBox(20, radio, content);
        // make whole option clickable
        container.setOnMouseClicked(mouseEvent -> toggleGroup.selectToggle(radio));
        container.getStyleClass().add("radio-pane-content");
        final BorderPane outerPane = new BorderPane(container);
        outerPane.getStyleClass().add("radio-pane");
        BorderPane.setMargin(container, new Insets(10));

        // A null selection (group cleared) leaves the current styling and disabled state as they
        // are, so content may stay enabled with no radio selected.
        toggleGroup.selectedToggleProperty().addListener((obs, old, newValue) -> {
            if (newValue != null) {
                // Every pane created on the same group listens to it, so selecting one radio
                // enables its content and disables the content of all the others.
                if (newValue.equals(radio)) {
                    outerPane.pseudoClassStateChanged(SELECTED_PSEUDO_CLASS, true);
                    // The content should be disabled (not available) when this radio is not selected
                    content.setDisable(false);
                } else {
                    outerPane.pseudoClassStateChanged(SELECTED_PSEUDO_CLASS, false);
                    // The content should be disabled when this radio is not selected
                    content.setDisable(true);
                }
            }
        });

        return outerPane;
    }
}
