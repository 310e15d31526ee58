/*
 * Expandable field that edits its text in a separate TextField shown inside a PopOver anchored at
 * the expand button. Both the inline editor and the popup input are bound to the shared text
 * property, so typing in either updates the other. While the popup is open, the inline editor is
 * read-only and the anchor's click closes the popup. Once the popup hides, the anchor's click
 * opens it again.
 */
package uk.co.mivotor.utils.W.b;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.BorderPane;

import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.glyphfont.FontAwesome.Glyph;

public final class PopOverTextField extends ExpandableTextField {

    private final BorderPane container = new BorderPane();
    private TextInputControl textInput;
    private final ArrowLocation arrowLocation;

    /**
     * Reachable only through create, which always supplies a new TextField.
     */
    private PopOverTextField(TextInputControl textInput, String name, boolean truncateNewlines, ArrowLocation arrowLocation) {
        super(name, false, Glyph.EXPAND);
        this.textInput = textInput;

        configureTextInput();
        this.arrowLocation = arrowLocation;
    }

    public static PopOverTextField create(String name, ArrowLocation location) {
        return new PopOverTextField(new TextField(), name, false, location);
    }

    public final void setBottomNode(Node node) {
        container.setBottom(node);
        // Passing null clears the bottom slot; a non-null node gets a 5-pixel top margin.
        if (node != null) {
            BorderPane.setMargin(node, new Insets(5.0, 0.0, 0.0, 0.0));
        }
    }

    public final void setWidth(double width) {
        textInput.setPrefWidth(width);
    }

    // -------------------------------------------------------------------------

    private void configureTextInput() {
        textInput.setId("ExpandableTextField_expanded_textfield_" + name);
        textInput.textProperty().bindBidirectional(text);
    }

    @Override
    protected final void openEditor(Node anchor) {
        // The inline editor stays read-only until the popup's hiding handler restores it.
        editor.editableProperty().setValue(false);
        container.setPadding(new Insets(10.0));
        container.setCenter(textInput);

        uk.co.mivotor.utils.ui.components.PopOver popOver = new uk.co.mivotor.utils.ui.components.PopOver(container);
        popOver.setArrowLocation(arrowLocation);
        popOver.show(anchor);

        textInput.requestFocus();

        // Hiding, by any means, re-arms the anchor so that its next release opens a new popup.
        popOver.setOnHiding((windowEvent) -> {
            editor.editableProperty().setValue(true);
            anchor.setOnMouseReleased((response) -> openEditor(anchor));
        });

        // While the popup is open, a release on the anchor hides it, so the button toggles the
        // popup.
        anchor.setOnMouseReleased((anchorEvent) -> popOver.hide());
    }
}
