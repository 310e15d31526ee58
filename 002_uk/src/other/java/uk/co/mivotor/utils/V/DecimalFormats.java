/*
 * Shares two DecimalFormat instances that always print exactly two or four fraction digits and at
 * least one integer digit, so .5 prints as 0.50 with two.
 */
package uk.co.mivotor.utils.V;

import java.text.DecimalFormat;

public final class DecimalFormats {
  public static final DecimalFormat TWO_DECIMALS = create(2);
  public static final DecimalFormat FOUR_DECIMALS = create(4);

  private static DecimalFormat create(int decimalPlaces) {
    final DecimalFormat out = new DecimalFormat();
    out.setMinimumFractionDigits(decimalPlaces);
    out.setMaximumFractionDigits(decimalPlaces);
    out.setMinimumIntegerDigits(1);
    return out;
  }
}
