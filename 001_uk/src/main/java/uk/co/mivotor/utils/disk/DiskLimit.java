/*
 * Holds a fixed free-space threshold, computed once when the class loads; the cast to long drops
 * any fractional byte.
 */
package uk.co.mivotor.utils.disk;

import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.DecimalSizeUnit;

public final class DiskLimit {

  /**
   * 5GB expressed in bytes.
   */
  public static final long LIMIT_BYTES = (long) ByteSizeFormatter.convert(5.0, DecimalSizeUnit.GB, DecimalSizeUnit.BYTES);

}
