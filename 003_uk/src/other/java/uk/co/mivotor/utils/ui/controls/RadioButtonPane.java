/*
 * Builds a horizontal or vertical row of two bordered options, each a radio button stacked above
 * its content, with both buttons in one ToggleGroup. Selecting a button, or clicking anywhere in
 * its option box, gives that option's pane the selected pseudo-class and enables its content,
 * while the other option's content is disabled. Callers place getContainer() in a scene and select
 * or observe buttons through selectButton and getToggleGroup.
 */
package uk.co.mivotor.utils.ui.controls;

import javafx.beans.value.ObservableValue;
import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

/**
 * A helper class that facilitates the creation of a container where two radio
 * buttons can associate themselves to their corresponding content as provided
 * by the user.
 */
public final class RadioButtonPane {

    /**
     * Set on an option's outer pane while its button is the selected toggle, so stylesheet rules
     * can target it.
     */
    private static final PseudoClass SELECTED_PSEUDO_CLASS =
        PseudoClass.getPseudoClass("selected");

    // The root node
    private final Node container;
    private final RadioButton firstButton;
    private final RadioButton secondButton;
    private final ToggleGroup toggleGroup;

    public RadioButtonPane(
        RadioButton btn1,
        Node content1,
        RadioButton btn2,
        Node content2,
        Orientation orientation) {

        firstButton = btn1;
        firstButton.getStyleClass().add("radio-pane-button");
        secondButton = btn2;
        secondButton.getStyleClass().add("radio-pane-button");
        toggleGroup = new ToggleGroup();

        // Both layouts put a 10-pixel gap between the two options.
        Pane root =
            orientation == Orientation.HORIZONTAL ? new HBox(10) : new VBox(10);

        root.getChildren().addAll(
            createOption(content1, firstButton),
            createOption(content2, secondButton));

        container = root;
    }

    public Node getContainer() {
        return container;
    }

    public void selectButton(RadioButton btn) {
        toggleGroup.selectToggle(btn);
    }

    public ToggleGroup getToggleGroup() {
        return toggleGroup;
    }

    private Pane createOption(Node content, RadioButton btn) {
        btn.setToggleGroup(toggleGroup);
        VBox box = new VBox(20, btn, content);
        // Clicking anywhere in the option box selects its button, not only a click on the button
        // itself.
        box.setOnMouseClicked(e -> toggleGroup.selectToggle(btn));
        box.getStyleClass().add("radio-pane-content");
        BorderPane pane = new BorderPane(box);
        pane.getStyleClass().add("radio-pane");
        BorderPane.setMargin(box, new Insets(10));
        // Each option registers its own listener, so every selection change updates both panes.
        // Until a first selection is made, neither content is disabled, and a null selection
        // leaves both panes as they were.
        toggleGroup.selectedToggleProperty().addListener(
            (ObservableValue<? extends Toggle> observableValue,
             Toggle oldValue,
             Toggle newValue) -> {
                if (newValue != null) {
                    if (newValue.equals(btn)) {
                        pane.pseudoClassStateChanged(
                            SELECTED_PSEUDO_CLASS,
                            true);
                        content.setDisable(false);
                    } else {
                        pane.pseudoClassStateChanged(
                            SELECTED_PSEUDO_CLASS,
                            false);
                        content.setDisable(true);
                    }
                }
            });
        return pane;
    }
}
