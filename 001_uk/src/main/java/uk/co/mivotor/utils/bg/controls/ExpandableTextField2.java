/*
 * Adds a popover editor to a glyph text input: activating it opens a larger editor, bound both
 * ways to the same text, with optional nodes shown above and below. The popup editor is a
 * TextField, or a TextArea after setExpanded(true); each replacement is rebound to the
 * superclass's textProperty. While the popover is open, the inline field is read-only. The owner's
 * mouse-release handler is swapped between hiding and reopening, so after the first expand each
 * release on the owner toggles the popover.
 */
package uk.co.mivotor.utils.bg.controls;

import uk.co.mivotor.utils.ui.components.PopOver;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.BorderPane;

import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.glyphfont.FontAwesome;

/**
 * A TextField that can expand into a bigger text area in a popup window, anchored
 * to this text field.
 */
public final class ExpandableTextField2 extends ValidatedGlyphTextInput
{
    private final BorderPane container;

    /**
     * Not final: setExpanded replaces it with a new control each time.
     */
    private TextInputControl expandedTextField;

    private final ArrowLocation arrowLocation;

    private ExpandableTextField2(
            TextInputControl expandedTextInput,
            String fieldId,
            boolean validating,
            ArrowLocation arrowLocation)
    {
        super(fieldId, false, FontAwesome.Glyph.EXPAND);

        this.container = new BorderPane();
        this.expandedTextField = expandedTextInput;
        // bindInputText reads fieldId, which the superclass constructor has already set.
        bindInputText();
        this.arrowLocation = arrowLocation;
    }

    public static ExpandableTextField2 create(String fieldId, ArrowLocation arrowLocation) {
        return new ExpandableTextField2(new TextField(), fieldId, false, arrowLocation);
    }

    @Override
    public void setExpanded(boolean expanded)
    {
        super.setExpanded(expanded);
        // A new control is made on every call, even when the mode is unchanged. A width set
        // earlier with setExpandedWidth is not carried over to it.
        expandedTextField = expanded ? new TextArea() : new TextField();
        bindInputText();
    }

    public void setFooter(Node node)
    {
        container.setBottom(node);
        if (node != null) {
            BorderPane.setMargin(node, new Insets(5, 0, 0, 0));
        }
    }

    public void setContentNode(Node node)
    {
        // Shown above the popup's text control; null removes it.
        container.setTop(node);
        if (node != null) {
            BorderPane.setMargin(node, new Insets(0, 0, 5, 0));
        }
    }

    /** The popup's text control, which changes with each expand or collapse. */
    public TextInputControl getInputField()
    {
        return expandedTextField;
    }

    public void setExpandedWidth(double width)
    {
        // Affects only the current control, so call it after any setExpanded.
        expandedTextField.setPrefWidth(width);
    }

    private void bindInputText()
    {
        expandedTextField.setId("ExpandableTextField_expanded_textfield_" + fieldId);
        expandedTextField.textProperty().bindBidirectional(textProperty);
    }

    @Override
    protected void expand(Node owner)
    {
        // Inline editing stays off while the popover is open; the hiding handler turns it back on.
        textField.editableProperty().setValue(false);
        container.setPadding(new Insets(10));
        // The same container is reused by each new PopOver, with the current editor as its centre.
        container.setCenter(expandedTextField);
        PopOver pop = new PopOver(container);
        pop.setArrowLocation(this.arrowLocation);
        pop.show(owner);

        expandedTextField.requestFocus();
        pop.setOnHiding(windowEvent -> {
            textField.editableProperty().setValue(true);
            // Once the popover is hidden, the next release on the owner opens it again.
            owner.setOnMouseReleased(mouseEvent -> expand(owner));
        });
        // While the popover is open, a release on the owner hides it.
        owner.setOnMouseReleased(mouseEvent -> pop.hide());

    }
}
