package uk.co.mivotor.seospider.structured.data.validation.rules;

import java.util.Arrays;
import java.util.Objects;

/**
 * Enum to store Schema Unit Codes and their symbols
 * <p>
 * The Unit Codes can differ from the symbols. For example "ounce" is "ONZ", whereas for
 * fluid ounces the code is "OZA".
 */
enum CefactUnitCodes {
  /**
   * Codes are uppercase and symbols lowercase, so strict mode accepts only that exact case. For
   * example, strict "kgm" fails, and non-strict "kgm" matches KGM.
   */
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
   * COUNT has no unit code, so it can only be matched by its symbol. The null is filtered out in
   * matchesCode.
   */
  COUNT(null, "ct");

  private final String unitCode;
  private final String symbol;

  CefactUnitCodes(String unitCode, String symbol) {
    this.unitCode = unitCode;
    this.symbol = symbol;
  }

  private String getUnitCode() {
    return unitCode;
  }

  private String getSymbol() {
    return symbol;
  }

  /**
   * Checks the value against the unit codes only, for example "KGM". A symbol such as "kg" does
   * not match here.
   */
  static boolean matchesCode(final String value, final boolean strict) {
    // A null value returns false rather than throwing, because the term is the receiver of equals.
    return Arrays.stream(CefactUnitCodes.values())
        .map(CefactUnitCodes::getUnitCode)
        .filter(Objects::nonNull)
        .anyMatch(term -> strict ? term.equals(value) : term.equalsIgnoreCase(value));
  }

  /**
   * Checks the value against the symbols only, for example "kg" or "floz". In non-strict mode "KG"
   * is accepted too.
   */
  static boolean matchesName(final String value, final boolean strict) {
    // Every constant has a symbol, so COUNT can match only here, as "ct" or, non-strict, "CT".
    return Arrays.stream(CefactUnitCodes.values())
        .map(CefactUnitCodes::getSymbol)
        .filter(Objects::nonNull)
        .anyMatch(term -> strict ? term.equals(value) : term.equalsIgnoreCase(value));
  }

}
