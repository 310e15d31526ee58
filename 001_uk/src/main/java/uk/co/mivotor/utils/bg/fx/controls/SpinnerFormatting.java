package uk.co.mivotor.utils.bg.fx.controls;

import java.text.NumberFormat;
import java.text.ParsePosition;

import javafx.scene.control.Spinner;
import javafx.scene.control.TextFormatter;


/**
 * Sets up editable spinners with formatted number input.
 */
public final class SpinnerFormatting {

  public static void setupIntegerSpinner(Spinner<Integer> spinner) {
    setupIntegerSpinnerWithFormat(spinner, uk.co.mivotor.utils.utils.NumberFormat.USER);
  }

  public static void setupIntegerSpinnerWithFormat(Spinner<Integer> spinner, NumberFormat format) {
    spinner.setEditable(true);
    // The same converter type serves the editor formatter and the value factory, so typed and
    // stepped values format alike.
    TextFormatter<Integer> formatter = new TextFormatter<>(new SpinnerIntegerConverter(spinner, format),
        spinner.getValue(), SpinnerFormatting::filterNumericChange);
    spinner.getEditor().setTextFormatter(formatter);
    // The bidirectional binding keeps the typed value and the factory value in sync both ways.
    spinner.getValueFactory().valueProperty().bindBidirectional(formatter.valueProperty());

    // value factory
    spinner.getValueFactory().setConverter(new SpinnerIntegerConverter(spinner, format));

    // get rid of empty editor text
    spinner.focusedProperty().addListener((observable, hadFocus, hasFocus) -> commitEditorText(spinner));
  }

  /**
   * Sets up a double formatter almost the same.
   *
   * @param spinner The double spinner to set up.
   */
  public static void setupDoubleSpinner(Spinner<Double> spinner) {
    spinner.setEditable(true);
    TextFormatter<Double> formatter = new TextFormatter<>(new SpinnerDoubleConverter(spinner), spinner.getValue(),
        SpinnerFormatting::filterNumericChange);
    spinner.getEditor().setTextFormatter(formatter);
    spinner.getValueFactory().valueProperty().bindBidirectional(formatter.valueProperty());

    // value factory
    spinner.getValueFactory().setConverter(new SpinnerDoubleConverter(spinner));

    // get rid of empty editor text
    spinner.focusedProperty().addListener((observable, hadFocus, hasFocus) -> commitEditorText(spinner));
  }

  /**
   * Checks that the new text is parsable with our non-strict number format(s).
   *
   * @param change The change to be checked.
   * @return Null if the change should be rejected, otherwise the change itself.
   */
  private static TextFormatter.Change filterNumericChange(final TextFormatter.Change change) {
    TextFormatter.Change result = change; // default accept
    if (change.isContentChange()) {
      final String newText = change.getControlNewText();
      ParsePosition cursorPos = new ParsePosition(0);
      // the direct case (common)
      uk.co.mivotor.utils.utils.NumberFormat.USER.parse(newText, cursorPos);
      // Example: "12a" fails fully, but "12" parses, so the change is accepted. This lets a partly
      // typed number pass through.
      if (cursorPos.getIndex() != newText.length()) {
        // Not fully parsable: drop the last character and check whether the rest
        // can be parsed. If it can't be parsed to its full length, reject the change.
        String newTextWithOneRemovedFromEnd = newText.substring(0, newText.length() - 1);
        cursorPos.setIndex(0);
        uk.co.mivotor.utils.utils.NumberFormat.USER.parse(newTextWithOneRemovedFromEnd, cursorPos);
        if (cursorPos.getIndex() != newTextWithOneRemovedFromEnd.length()) {
          result = null;
        }
      }
    }
    return result;
  }

  private static void commitEditorText(Spinner<?> spinner) {
    if (spinner.getEditor().getText().trim().isEmpty()) {
      // A null spinner value throws here.
      spinner.getEditor().setText(spinner.getValue().toString());
    }
  }

}
