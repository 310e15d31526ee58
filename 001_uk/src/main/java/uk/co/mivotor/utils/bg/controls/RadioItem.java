package uk.co.mivotor.utils.bg.controls;

import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.Pane;

/**
 * One option of a {@link RadioButtonGroup}: a radio button and the content it enables.
 */
public final class RadioItem
{
    /**
     * The button and content are stored and returned as given, so changes made through the getters
     * affect this option.
     */
    private final RadioButton button;
    private final Node content;

    public RadioItem(RadioButton button, Node content)
    {
        this.button = button;
        this.content = content;
    }

    public RadioButton getButton()
    {
        return button;
    }

    public Node getContent()
    {
        return content;
    }

    /**
     * Wraps the content under the button and joins the button to the given group, so selecting
     * this option disables the content of the group's other options.
     */
    public Pane createButton(ToggleGroup toggleGroup)
    {
        return RadioPanes.wrap(content, button, toggleGroup);
    }
}
