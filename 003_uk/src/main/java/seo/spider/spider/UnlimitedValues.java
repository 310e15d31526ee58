/*
 * Treats Integer.MAX_VALUE as an unlimited marker. Increments stop at it instead of wrapping to
 * Integer.MIN_VALUE, and its display text is the empty string.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.data.PageRecord;

public final class UnlimitedValues {
  public static boolean isUnlimited(PageRecord linkRecord) {
    return isUnlimited(linkRecord.getSizeBytes());
  }

  public static boolean isUnlimited(int value) {
    return value == Integer.MAX_VALUE;
  }

  public static int saturatingIncrement(int value) {
    if (isUnlimited(value)) {
      return Integer.MAX_VALUE;
    }
    return value + 1;
  }

  public static String toDisplayString(int value) {
    return isUnlimited(value) ? "" : Integer.toString(value);
  }
}
