/*
 * Lists units of measure, each with a code and a short symbol, and answers whether a string equals
 * any unit's code or any unit's symbol. Both lookups scan every constant, so adding a constant is
 * enough to make its code and symbol accepted.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.Arrays;
import java.util.Objects;

enum MeasurementUnit {

  OUNCE("ONZ", "oz"),
  POUND("LBR", "lb"),
  MILLIGRAM("MGM", "mg"),
  GRAM("GRM", "g"),
  KILOGRAM("KGM", "kg"),
  FLUID_OUNCE("OZA", "floz"),
  PINT("PT", "pt"),
  QUART("QT", "qt"),
  GALLON("GLL", "gal"),
  MILLILITER("MLT", "ml"),
  CENTILITER("CLT", "cl"),
  LITER("LTR", "l"),
  CUBIC_METER("MTQ", "cbm"),
  INCH("INH", "in"),
  FOOT("FOT", "ft"),
  YARD("YRD", "yd"),
  CENTIMETER("CMT", "cm"),
  METER("MTR", "m"),
  SQUARE_FOOT("FTK", "sqft"),
  SQUARE_METER("MTK", "sqm"),
  /**
   * Has no code, so matchesCode skips it via the null filter and only its symbol "ct" can match.
   */
  COUNT(null, "ct");

  private final String code;

  private final String symbol;

  MeasurementUnit(final String code, final String symbol) {
    this.code = code;
    this.symbol = symbol;
  }

  private String getCode() {
    return code;
  }

  private String getSymbol() {
    return symbol;
  }

  /**
   * For example, "kgm" matches KILOGRAM only when caseSensitive is false; a null argument matches
   * nothing.
   */
  static boolean matchesCode(final String code, final boolean caseSensitive) {
    return Arrays.stream(MeasurementUnit.values())
        .map(MeasurementUnit::getCode)
        .filter(Objects::nonNull)
        .anyMatch(
            otherCode -> caseSensitive ? otherCode.equals(code) : otherCode.equalsIgnoreCase(code));
  }

  /**
   * Symbols are compared whole, so "kg" matches but "kgs" does not.
   */
  static boolean matchesSymbol(final String symbol, final boolean caseSensitive) {
    return Arrays.stream(MeasurementUnit.values())
        .map(MeasurementUnit::getSymbol)
        .filter(Objects::nonNull)
        .anyMatch(
            otherCode -> caseSensitive ? otherCode.equals(symbol) : otherCode.equalsIgnoreCase(symbol));
  }
}
