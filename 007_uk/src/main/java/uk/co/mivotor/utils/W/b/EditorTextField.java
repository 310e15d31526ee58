/*
 * Single-line inline editor for an ExpandableTextField. Its formatter rewrites newlines in every
 * edit, and paste hands the unrewritten text to the owner's property while the two are unbound.
 */
package uk.co.mivotor.utils.W.b;

import java.util.Objects;

import javafx.scene.control.TextFormatter.Change;

import org.controlsfx.control.textfield.CustomTextField;

public final class EditorTextField extends CustomTextField {

    private ExpandableTextField owner;
    private boolean truncateNewlines;
    private String lastText = "";

    EditorTextField(ExpandableTextField owner, boolean truncateNewlines) {
        this.owner = Objects.requireNonNull(owner);
        this.truncateNewlines = truncateNewlines;
        setTextFormatter(new LineFormatter(this::formatChange));
    }

    @Override
    public final void paste() {
        // The binding is dropped around the paste so the owner's property can receive lastText,
        // the text before newline rewriting, instead of the editor's rewritten text.
        owner.editor.textProperty().unbindBidirectional(owner.text);
        super.paste();
        owner.text.set(lastText);
        owner.editor.textProperty().bindBidirectional(owner.text);
    }

    private Change formatChange(Change change) {
        String text = change.getText();
        lastText = change.getControlNewText();
        // lastText is read before setText, so it keeps the original newlines. For example,
        // inserting "ab\ncd" gives "ab..." when truncating, and "ab cd" otherwise.
        if (truncateNewlines && text.contains("\n")) {
            change.setText(text.substring(0, text.indexOf('\n')) + "...");
        } else {
            change.setText(text.replace("\n", " "));
        }
        return change;
    }
}
