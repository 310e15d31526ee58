/*
 * Lays out two panels in a row or a column, each with a radio button above a content node, and
 * puts both buttons in one toggle group. Selecting a button, or clicking anywhere in its panel,
 * marks that panel with the selected pseudo-class. It also enables that panel's content and
 * disables the other panel's content.
 */
package uk.co.mivotor.utils.V.a;

import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

public final class RadioPane {

    private static final PseudoClass SELECTED_PSEUDO_CLASS =
            PseudoClass.getPseudoClass("selected");

    private final Node view;

    private final RadioButton firstButton;

    private final RadioButton secondButton;

    private final ToggleGroup toggleGroup;

    /**
     * Creates a new {@link RadioPane} with the specified parameters.
     */
    public RadioPane(RadioButton firstButton,
            Node firstNode,
            RadioButton secondButton,
            Node secondNode,
            Orientation orientation) {
        this.firstButton = firstButton;
        this.firstButton.getStyleClass()
                .add("radio-pane-button");
        this.secondButton = secondButton;
        this.secondButton.getStyleClass()
                .add("radio-pane-button");
        // Created before createPane runs, since each pane joins its button to this group and
        // listens to its selection.
        this.toggleGroup = new ToggleGroup();

        // Only HORIZONTAL gives a row; VERTICAL or null gives a column.
        Pane pane = orientation == Orientation.HORIZONTAL ? new HBox(10) : new VBox(10);
        Pane firstPane = createPane(firstNode, this.firstButton),
                secondPane = createPane(secondNode, this.secondButton);
        pane.getChildren()
                .addAll(firstPane, secondPane);
        view = pane;
    }

    public final Node getView() {
        return view;
    }

    public final void select(RadioButton radioButton) {
        toggleGroup.selectToggle(radioButton);
    }

    public final ToggleGroup getToggleGroup() {
        return toggleGroup;
    }

    private Pane createPane(Node child, RadioButton radio) {
        radio.setToggleGroup(toggleGroup);
        VBox vBox = new VBox(20, radio, child);
        // Clicks that reach this box, including unconsumed ones from the content node, select the
        // panel's button.
        vBox.setOnMouseClicked((MouseEvent e) ->
                toggleGroup.selectToggle(radio)
        );
        vBox.getStyleClass()
                .add("radio-pane-content");
        BorderPane pane = new BorderPane(vBox);
        pane.getStyleClass()
                .add("radio-pane");
        BorderPane.setMargin(vBox, new Insets(10));
        // Each pane adds its own listener, so both react to every change. A null selection is
        // ignored, so until a button is first selected both contents stay enabled and neither
        // panel is marked.
        toggleGroup.selectedToggleProperty()
                .addListener(
                        (observable, oldValue, newValue) -> {
                            if (newValue != null) {
                                if (newValue.equals(radio)) {
                                    pane.pseudoClassStateChanged(SELECTED_PSEUDO_CLASS, true);
                                    child.setDisable(false);
                                } else {
                                    pane.pseudoClassStateChanged(SELECTED_PSEUDO_CLASS, false);
                                    child.setDisable(true);
                                }
                            }
                        }
                );
        return pane;
    }

}
