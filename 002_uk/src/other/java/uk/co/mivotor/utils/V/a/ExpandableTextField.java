/*
 * Edits text in a larger input shown in a pop-over anchored to the expand control. The input is a
 * TextArea or a TextField and is bound both ways to the base textProperty, so edits in either
 * place appear in both. made() places the input in the centre of a padded BorderPane, with
 * optional top and bottom nodes. It makes the base field read-only while the pop-over is open. It
 * also swaps the expand control's mouse-release handler between hiding the pop-over and calling
 * made() again.
 */
package uk.co.mivotor.utils.V.a;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.BorderPane;

import org.controlsfx.control.PopOver;
import org.controlsfx.glyphfont.FontAwesome;

public final class ExpandableTextField extends ExpandableBase {

    private final BorderPane container = new BorderPane();

    private TextInputControl input;

    private final PopOver.ArrowLocation arrowLocation;

    private ExpandableTextField(
            TextInputControl input, String icon, boolean multiline, PopOver.ArrowLocation arrowLocation) {
        super(icon, multiline, FontAwesome.Glyph.EXPAND);
        this.input = input;
        // This runs before arrowLocation is assigned, which is fine because it only uses input and
        // the base fields.
        configureInput();
        this.arrowLocation = arrowLocation;
    }

    public static ExpandableTextField multiLine(String icon, PopOver.ArrowLocation arrowLocation) {
        return new ExpandableTextField(new TextArea(), icon, true, arrowLocation);
    }

    public static ExpandableTextField singleLine(String icon, PopOver.ArrowLocation arrowLocation) {
        return new ExpandableTextField(new TextField(), icon, false, arrowLocation);
    }

    @Override
    public final void setMultiline(boolean multiline) {
        super.setMultiline(multiline);
        // The replacement input is bound to textProperty at once, but an open pop-over keeps its
        // old centre until made() sets the container again.
        input = multiline ? new TextArea() : new TextField();
        configureInput();
    }

    public final TextInputControl getInput() {
        return input;
    }

    public final void setTopNode(final Node node) {
        container.setTop(node);

        if (node != null) {
            // A 5-pixel bottom margin separates the top node from the input; the bottom node gets
            // a matching top margin below.
            BorderPane.setMargin(node, new Insets(0, 0, 5, 0));
        }
    }

    public final void setBottomNode(final Node node) {
        container.setBottom(node);

        if (node != null) {
            BorderPane.setMargin(node, new Insets(5, 0, 0, 0));
        }
    }

    public final void setInputWidth(double width) {
        // This affects only the current input, so after setMultiline the new control starts with
        // its own default width.
        input.setPrefWidth(width);
    }

    private void configureInput() {
        input.setId("ExpandableTextField_expanded_textfield_" + baseId);
        input.textProperty().bindBidirectional(textProperty);
    }

    @Override
    protected final void made(final Node expand) {
        // The small field stays read-only while the pop-over is open, so typing goes to the
        // expanded input.
        textField.editableProperty().setValue(false);

        container.setPadding(new Insets(10));
        container.setCenter(input);

        ExpandPopOver popOver = new ExpandPopOver(container);

        popOver.setArrowLocation(arrowLocation);
        popOver.show(expand);

        // Focus is requested after show, once the input is part of the displayed pop-over.
        input.requestFocus();

        // Once the pop-over hides, make the field editable again and let the expand label reopen it.
        popOver.setOnHidden(e -> {
            textField.editableProperty().setValue(true);
            expand.setOnMouseReleased(event -> made(expand));
        });

        // While the pop-over is open, releasing the expand label closes it.
        expand.setOnMouseReleased(event -> {
            popOver.hide();
        });
    }
}
