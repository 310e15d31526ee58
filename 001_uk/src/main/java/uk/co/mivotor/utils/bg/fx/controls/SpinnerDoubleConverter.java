package uk.co.mivotor.utils.bg.fx.controls;

import java.text.DecimalFormat;
import java.text.ParseException;

import javafx.scene.control.Spinner;
import javafx.util.StringConverter;

/**
 * String Converter for a double spinner's editor text.
 */
final class SpinnerDoubleConverter extends StringConverter<Double> {

  private final Spinner<Double> spinner;
  /**
   * Values show with at most two decimals, for example 1.256 as 1.26.
   */
  private final DecimalFormat format = new DecimalFormat("#.##");

  public SpinnerDoubleConverter(Spinner<Double> spinner) {
    this.spinner = spinner;
  }

  private Double parseValue(String text) {
    // set default value
    Double val = spinner.getValue();
    try {
      // try number parsing
      Number num = format.parse(text);
      val = num.doubleValue();
    } catch (ParseException ex) {
      // parsing failed - replace editor text with previous calculated value
      spinner.getEditor().setText(formatValue(val));
      // Selected immediately, unlike the integer converter, which defers it.
      spinner.getEditor().selectAll();
    }

    return val;
  }

  private String formatValue(final Double value) {
    // harden against null objects
    if (value == null) {
      // A null value shows as "0".
      return "0";
    }

    return format.format(value);
  }

  @Override
  public final Double fromString(final String text) {
    return parseValue(text);
  }

  @Override
  public final String toString(final Double object) {
    return formatValue(object);
  }
}
