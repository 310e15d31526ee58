/*
 * Places each RadioItem's button in a row or column with 10 px spacing and joins them all to one
 * toggle group, so at most one can be selected. The group is exposed for callers that listen to
 * the selection.
 */
package uk.co.mivotor.utils.bg.controls;

import java.util.List;

import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

public final class RadioButtonGroup
{
    private final Node content;
    private final ToggleGroup toggleGroup = new ToggleGroup();


    public RadioButtonGroup(List<RadioItem> buttons, Orientation orientation)
    {
        // Any orientation other than HORIZONTAL gives a vertical column.
        Pane content = orientation == Orientation.HORIZONTAL ? new HBox(10) : new VBox(10);
        for (RadioItem button : buttons) {
            // The style class goes on the item's button before the item builds the node that is
            // added to the pane.
            button.getButton().getStyleClass().add("radio-pane-button");
            content.getChildren().add(button.createButton(toggleGroup));
        }
        this.content = content;
    }

    public Node getContent()
    {
        return content;
    }

    public void select(RadioButton button)
    {
        this.toggleGroup.selectToggle(button);
    }

    public ToggleGroup getToggleGroup()
    {
        return toggleGroup;
    }
}
