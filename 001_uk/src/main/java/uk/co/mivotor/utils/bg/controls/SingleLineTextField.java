package uk.co.mivotor.utils.bg.controls;

import java.util.Objects;

import javafx.scene.control.TextFormatter;

import org.controlsfx.control.textfield.CustomTextField;

/**
 * Text field that keeps its text on one line: newlines become spaces, or the text is cut at the
 * first newline when the flag is set.
 *
 * <p>Pasted text reaches the owner's property unformatted.
 */
public final class SingleLineTextField extends CustomTextField {
  private boolean multiLine;
  private String lastText = "";
  private ExpandableTextField owner;

  SingleLineTextField(ExpandableTextField owner, boolean multiLine) {
    this.owner = Objects.requireNonNull(owner);
    this.multiLine = multiLine;
    this.setTextFormatter(new ValidatingTextFormatter(this::formatChange));
  }

  final void setMultiLine(boolean multiLine) {
    this.multiLine = multiLine;
  }

  @Override
  public final void paste() {
    // Unbinds so the formatted paste does not reach the owner's property through the binding.
    owner.textField.textProperty().unbindBidirectional(owner.textProperty);
    super.paste();
    // Puts the unformatted new text into the owner's property.
    owner.textProperty.set(lastText);
    owner.textField.textProperty().bindBidirectional(owner.textProperty);
  }

  private TextFormatter.Change formatChange(TextFormatter.Change change) {
    String text = change.getText();
    // Holds the full proposed text before formatting, which paste writes to the owner.
    lastText = change.getControlNewText();
    if (multiLine && text.contains("\n")) {
      // When the flag is set, "ab\ncd" becomes "ab...".
      change.setText(text.substring(0, text.indexOf('\n')) + "...");
    } else {
      // Otherwise "ab\ncd" becomes "ab cd".
      change.setText(text.replace("\n", " "));
    }
    return change;
  }
}
