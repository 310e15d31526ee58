package uk.co.mivotor.utils.utils;

import java.text.DecimalFormat;

public final class WeightConversions {

  private static final DecimalFormat FORMAT = NumberFormat.TWO_DEC;

  private WeightConversions() {}

  public static String getDisplayValue(double grams) {

    // Values above 999 g switch to kilograms, so 999.5 g shows as "1.00 Kg", not "999.50 g".
    if (Double.compare(grams, 999D) > 0) {
      return FORMAT.format(grams / 1000) + " Kg";
    }

    // Below 999g we show grams
    if (isAtLeast(grams, 1)) {
      return FORMAT.format(grams) + " g";
    }

    // Below 1g show in mg
    if (isAtLeast(grams, 0.001)) {
      return FORMAT.format(grams * 1000) + " mg";
    }

    // Below a mg, show in mcg
    return FORMAT.format(grams * 1_000_000) + " mcg";
  }

  private static boolean isAtLeast(double value, double threshold) {
    return Double.compare(value, threshold) >= 0;
  }
}
