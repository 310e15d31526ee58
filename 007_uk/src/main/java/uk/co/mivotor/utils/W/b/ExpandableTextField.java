/*
 * Validated string input made of an inline EditorTextField and an expand button that calls the
 * abstract openEditor, with the button as anchor. The text property holds the shared value: the
 * editor is bound to it in both directions, and subclasses can bind further inputs to it.
 * Validation reads the editor's own text and runs again on each change to the editor's text.
 */
package uk.co.mivotor.utils.W.b;

import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

public abstract class ExpandableTextField extends ValidatedInput<String> {
    protected final EditorTextField editor;
    /**
     * Starts as the empty string and is bound both ways to the editor's text from construction on.
     */
    protected final StringProperty text = new SimpleStringProperty("");
    protected final String name;

    protected ExpandableTextField(String name, boolean truncateNewlines, FontAwesome.Glyph expandGlyph) {
        this.editor = new EditorTextField(this, truncateNewlines);
        this.name = name;

        // The ids embed the name, so two fields with the same name get the same ids.
        editor.setId("ExpandableTextField_textfield_" + name);
        editor.textProperty().bindBidirectional(text);
        buildExpandButton(expandGlyph);
    }

    public final EditorTextField getEditor() {
        return this.editor;
    }

    public final void setText(String value) {
        this.text.set(value);
    }

    public final String getText() {
        return this.text.get();
    }

    public final StringProperty textProperty() {
        return this.text;
    }

    public final void setPromptText(String promptText) {
        editor.setPromptText(promptText);
    }

    public final void setEditorWidth(double width) {
        editor.setPrefWidth(width);
    }

    protected abstract void openEditor(Node anchor);

    // -------------------------------------------------------------------------

    @Override
    public final void setValidator(uk.co.mivotor.utils.W.Validator<String> validator) {
        // A null validator adds nothing. Otherwise the binding recomputes validator.apply on the
        // editor's current text each time the editor's text property changes.
        if (validator != null) {
            addValidator(new uk.co.mivotor.utils.Z.ItemBinding(Bindings.createObjectBinding(
                    () -> validator.apply(editor.getText()), editor.textProperty())));
        }
    }

    // -------------------------------------------------------------------------

    private void buildExpandButton(FontAwesome.Glyph expandGlyph) {

        editor.getStyleClass().add("expandable-field");

        Glyph glyph = uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(expandGlyph,
                uk.co.mivotor.utils.W.e.GlyphSize.SMALL);

        StackPane expandButton = new StackPane(glyph);
        expandButton.setId("ExpandableTextField_expandButton_" + this.name);
        expandButton.getStyleClass().add("expand-button");
        expandButton.setCursor(Cursor.HAND);
        // Each release on the button opens the editor; a subclass may replace this handler on the
        // anchor node it receives.
        expandButton.setOnMouseReleased((e) -> openEditor(expandButton));

        // The button goes into the CustomTextField's right slot, inside the field itself.
        editor.rightProperty().set(expandButton);
    }
}
