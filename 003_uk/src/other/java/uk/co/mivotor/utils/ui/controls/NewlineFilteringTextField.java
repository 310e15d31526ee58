package uk.co.mivotor.utils.ui.controls;

import javafx.scene.control.TextFormatter;

import org.controlsfx.control.textfield.CustomTextField;

/** A variation of {@link CustomTextField} that removes new lines from the passed in value. */
public final class NewlineFilteringTextField extends CustomTextField {
  private boolean singleLine;
  private String lastText = "";
  private ExpandableTextBase owner;

  /**
   * The owner's textField and textProperty are used during paste, so the owner must have them set
   * up before anything is pasted.
   */
  NewlineFilteringTextField(ExpandableTextBase owner, boolean singleLine) {
    super();
    this.owner = owner;
    this.singleLine = singleLine;
    setTextFormatter(new ChangeFilterFormatter(this::sanitizeChange));
  }

  final void setSingleLine(boolean singleLine) {
    this.singleLine = singleLine;
  }

  /**
   * Unbinds the owner's text property around the paste and then sets it to the last filtered text
   * of the field before binding it again.
   */
  @Override
  public final void paste() {
    // The owner binding is removed during the paste so the unfiltered intermediate text does not
    // reach the owner. The owner then gets the text the filter recorded.
    owner.textField.textProperty().unbindBidirectional(owner.textProperty);
    super.paste();
    owner.textProperty.set(lastText);
    owner.textField.textProperty().bindBidirectional(owner.textProperty);
  }

  private TextFormatter.Change sanitizeChange(TextFormatter.Change change) {
    final String text = change.getText();
    // Records the whole proposed text, taken before the newline replacement below.
    lastText = change.getControlNewText();
    // In single-line mode, inserted text is cut at the first newline and ends with "..."; for
    // example "a\nb" becomes "a...". Otherwise each newline becomes a space.
    if (singleLine && text.contains("\n")) {
      final String newText = text.substring(0, text.indexOf('\n')) + "...";
      change.setText(newText);
    } else {
      final String newText = text.replace("\n", " ");
      change.setText(newText);
    }
    return change;
  }
}
