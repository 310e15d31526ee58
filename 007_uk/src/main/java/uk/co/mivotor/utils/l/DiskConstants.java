/*
 * Holds the low free-space threshold: five of the decimal GB unit converted to bytes, cast to
 * long.
 */
package uk.co.mivotor.utils.l;

import uk.co.mivotor.utils.utils.DecimalSizeUnit;
import uk.co.mivotor.utils.utils.SizeFormatter;

public final class DiskConstants {

  public static final long LOW_SPACE_THRESHOLD =
      (long) SizeFormatter.convert(5.0, DecimalSizeUnit.GB, DecimalSizeUnit.BYTES);
}
