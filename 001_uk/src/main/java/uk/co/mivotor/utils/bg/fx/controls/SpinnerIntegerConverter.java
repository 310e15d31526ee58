package uk.co.mivotor.utils.bg.fx.controls;

import java.text.NumberFormat;
import java.text.ParseException;

import javafx.application.Platform;
import javafx.scene.control.Spinner;
import javafx.util.StringConverter;

/**
 * String Converter for an integer spinner's editor text.
 */
final class SpinnerIntegerConverter extends StringConverter<Integer> {

  private final Spinner<Integer> spinner;
  private final NumberFormat format;

  public SpinnerIntegerConverter(Spinner<Integer> spinner, NumberFormat format) {
    this.spinner = spinner;
    this.format = format;
  }

  /**
   * On unparsable text the current spinner value is kept and the editor text is reset to it.
   */
  private Integer parseValue(String text) {
    // set default value
    Integer val = spinner.getValue();
    // A parsed value such as 3.7 is truncated by intValue to 3.
    try {
      // try number parsing
      Number num = format.parse(text);
      val = num.intValue();
    } catch (ParseException ex) {
      // parsing failed - replace editor text with previous calculated value
      spinner.getEditor().setText(spinner.getValue().toString());
      // select all text after value change event has ended
      Platform.runLater(() -> spinner.getEditor().selectAll());
    }

    return val;
  }

  @Override
  public final Integer fromString(final String text) {
    return parseValue(text);
  }

  @Override
  public final String toString(final Integer object) {
    // harden against null objects
    if (object == null) {
      return "0";
    }
    return format.format(object);
  }
}
