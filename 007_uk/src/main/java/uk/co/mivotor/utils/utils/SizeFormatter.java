package uk.co.mivotor.utils.utils;

/** Handles formatting of byte {@code long} values. Based on base-1000. */
public final class SizeFormatter {

  private static final String[] UNIT_KEYS = new String[] {
    "sizeunit.bytes.format", 
    "sizeunit.decimal.kilobytes.format",
    "sizeunit.megabytes.format", 
    "sizeunit.gigabytes.format", 
    "sizeunit.terabytes.format", 
    "sizeunit.petabytes.format", 
    "sizeunit.exabytes.format"
  };

  public static String format(final long bytes) {
    // This guard is needed because log(0) is negative infinity.
    if (bytes == 0) {
      return uk.co.mivotor.utils.x.Messages.getString("sizeunit.bytes.format", "0");
    }

    // Negative input gives a NaN log, which casts to 0, so it is formatted as bytes.
    int unitToUse = (int) (Math.log(bytes) / Math.log(1000));
    if (unitToUse >= UNIT_KEYS.length) {
      throw new AssertionError("Cannot handle units greater than exabytes");
    }

    // Powers of 1000 are used, unlike SizeUnit. For example, 1536000 bytes gives unit 2 and
    // 1536000 / 1e6 = 1.536, which rounds to 1.5.
    double divisor = Math.pow(1000, unitToUse);
    // Create a rounded double to 1 decimal place
    double roundedSize = Math.round(bytes / divisor * 10) / (double) 10;
    // Get the appropriate unit for the value
    String unitKey = UNIT_KEYS[unitToUse];
    return uk.co.mivotor.utils.x.Messages.getString(unitKey, String.valueOf(roundedSize));
  }

  public static double convert(final double value, final DecimalSizeUnit from, final DecimalSizeUnit to) {
    return from.convert(to, value);
  }
}
