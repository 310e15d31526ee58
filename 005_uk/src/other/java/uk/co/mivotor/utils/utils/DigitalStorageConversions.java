package uk.co.mivotor.utils.utils;

import uk.co.mivotor.utils.i18n.UtilsKeys;

/**
 * The usual byte related conversions.
 */
public final class DigitalStorageConversions {
  ///Array of storage units, that digital sizes will be scaled down to
  private static final String[] SYMBOLS = new String[] {"B", "KB", "MB", "GB", "TB", "PB", "EB"};
    
  private DigitalStorageConversions() {}

  //Convert a value....good when you need 'here are lots of MB, give me GB'
  public static double convert(final double input, final Unit from, final Unit to) {
    return from.convertTo(to, input);
  }

  //Convert to bytes....good when you need 'here are KB sizes, give me bytes'
  public static long toBytes(final double input, final Unit from) {
    return (long) from.convertTo(Unit.BYTES, input);
  }

  //The displayed size is rounded to 1 decimal place, so some precision is lost
  public static String getDisplaySize(final long valueInBytes) {
      String display;
      // Zero is handled separately because log(0) is negative infinity.
      if ( valueInBytes == 0) {
          display = "0 B";
      } else {
          // This picks the power of 1024 below the value, for example 1536 gives unit 1 and "1.5
          // KB". Negative values are not handled here.
          final int unit = (int) (Math.log(valueInBytes) / Math.log(1024));//assume 1 KB = 1024 B, and a coefficient greater than 1
          // A long can reach at most about 8 EB, which is index 6, so this branch cannot be
          // reached with a long input.
          if (unit >= SYMBOLS.length) {
              throw new AssertionError("Cannot handle units greater than exabytes");
          }
          final String symbolUsedForScale = SYMBOLS[unit];
          final double scaled = valueInBytes / Math.pow(1024, unit); //largest unit, for displaying only
          // The value is rounded to one decimal place, for example 1.55 becomes "1.6".
          display = Math.round(scaled * 10) / 10.0 + " " + symbolUsedForScale;
      }
      return display;
  }

  //These are *2^10 so good for data
  public enum Unit implements Translatable {
    /**
     * Each factor is 1024 times the one before. EB is 2^60, which still fits in a long.
     */
    BYTES( 1L,                      UtilsKeys.getString("sizeunit.bytes"),                                     "sizeunit.bytes.format"),
    KB   ( 1024L,                   UtilsKeys.getString("sizeunit.kilobytes"),                                 "sizeunit.kilobytes.format"),
    MB   ( 1024L*1024 ,             UtilsKeys.getString("sizeunit.megabytes"),                                 "sizeunit.megabytes.format"),
    GB   ( 1024L*1024*1024 ,        UtilsKeys.getString("sizeunit.gigabytes"),                                          "sizeunit.gigabytes.format"),
    TB   ( 1024L*1024*1024*1024 ,   UtilsKeys.getString("sizeunit.terabytes"),                                          "sizeunit.terabytes.format"),
    PB   ( 1024L*1024*1024*1024*1024 ,   UtilsKeys.getString("sizeunit.petabytes"),                                          "sizeunit.petabytes.format"),
    EB   ( 1024L*1024*1024*1024*1024*1024 ,   UtilsKeys.getString("sizeunit.exabytes"),                                          "sizeunit.exabytes.format");

    private final long mFactor;
    private final String mLocalisedName;
    private final String mLocalisedFormat;

    Unit(final long factor, final String localisedName, final String localisedFormat) {
      mFactor = factor;
      mLocalisedName = localisedName;
      mLocalisedFormat = localisedFormat;
    }

    private double convertTo(final Unit who, final double input) {
      // For example, 2048 KB to MB gives (2048*1024)/1048576, which is 2.0.
      return (input * mFactor) / (double) who.mFactor;
    }

    public final String format(final int value) {
      return UtilsKeys.getCompoundString(mLocalisedFormat, value);
    }

    @Override
    public final String getLocalizedName() {
      return mLocalisedName;
    }

    @Override
    public final String getDevName() {
      return name();
    }
  }
}
