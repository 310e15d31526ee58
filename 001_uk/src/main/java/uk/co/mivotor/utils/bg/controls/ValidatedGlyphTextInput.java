/*
 * Wraps the inherited text field in a BorderPane that loads the validated-input stylesheet,
 * mirrors the field's focus as a focused pseudo-class and shows the inherited queue node on the
 * right with a 5px gap. updateEnabled hands back this container, and setLabelFunction registers a
 * filter that is recomputed from the field's text whenever it changes.
 */
package uk.co.mivotor.utils.bg.controls;

import javafx.beans.binding.Bindings;
import javafx.css.PseudoClass;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.actions.ActionText;
import uk.co.mivotor.utils.actions.BoundAction;

abstract class ValidatedGlyphTextInput extends ExpandableTextField {

    private final BorderPane container = new BorderPane();

    protected ValidatedGlyphTextInput(String promptText, boolean custom, FontAwesome.Glyph glyph) {
        super(promptText, custom, glyph);
        container.getStylesheets().add(ValidatedTextInput.class.getResource("/css/validated_text_input.css").toExternalForm());
        container.setCenter(textField);
        // The border pane can't take focus itself, so the field's focus state is copied onto it to
        // let the stylesheet style the whole box as focused.
        textField.focusedProperty().addListener((observable, oldValue, newValue)
            -> container.pseudoClassStateChanged(PseudoClass.getPseudoClass("focused"), newValue));
        container.getStyleClass().add("validated-text-input-right");
        Node right = queue.getNode();
        BorderPane.setMargin(right, new Insets(0, 0, 0, 5));
        container.setRight(right);
        BorderPane.setAlignment(right, Pos.CENTER);
        // Force us to fill up the whole size
        HBox.setHgrow(textField, Priority.ALWAYS);
        textField.setMaxWidth(Double.MAX_VALUE);
    }

    @Override
    public Node updateEnabled() {
        // Returns the container, not the bare text field, so callers place the field together with
        // its status node.
        return this.container;
    }

    @Override
    public void setLabelFunction(LabelFunction<String> labelFunction) {
        // The binding recomputes the filter's text on every text change, applying the label
        // function to the current text, so the filter follows what the user types.
        addFilter(
            new BoundAction(
                Bindings.createObjectBinding(
                    () -> {
                        String text = textField.getText();
                        return ActionText.ofOption(labelFunction.apply(text));
                    },
                    textField.textProperty()
                )
            )
        );
    }

}
