package uk.co.mivotor.utils.V.a;

import javafx.scene.control.TextFormatter;

import org.controlsfx.control.textfield.CustomTextField;

/**
 * Text field that keeps typed or pasted text on a single line, while a paste still passes the
 * full text on to the owner's text property.
 */
public final class NewlineTextField extends CustomTextField {

    private String lastText = "";

    private ExpandableBase owner;

    private boolean multiline;

    /**
     * The formatter runs on every change, including typing, paste and programmatic set.
     */
    NewlineTextField(ExpandableBase owner, boolean multiline) {
        super();
        this.owner = owner;
        this.multiline = multiline;
        setTextFormatter(new ChangeFormatter(this::filter));
    }

    final void setMultiline(boolean multiline) {
        this.multiline = multiline;
    }

    @Override
    public final void paste() {
        // Unbinds during the paste so the shortened one-line text is not written into the owner's
        // property. The owner then receives the full text, and the binding is restored.
        owner.textField.textProperty().unbindBidirectional(owner.textProperty);
        super.paste();
        owner.textProperty.set(lastText);
        owner.textField.textProperty().bindBidirectional(owner.textProperty);
    }

    private TextFormatter.Change filter(TextFormatter.Change c) {
        String text = c.getText();
        // remember the full new text (newlines included) so paste() can hand it to the owner's property
        lastText = c.getControlNewText();
        // multi-line: only show the first line, followed by an ellipsis
        if (multiline && text.contains("\n")) {
            // For example, "ab\ncd" is shown as "ab...".
            c.setText(text.substring(0, text.indexOf('\n')) + "...");
        } else {
            // otherwise keep the text on one line by replacing newlines with spaces
            c.setText(text.replace("\n", " "));
        }
        // Only the inserted text is altered, so text that was already there stays as it was.
        return c;
    }
}
