package uk.co.mivotor.utils.l;

import uk.co.mivotor.utils.utils.id1887548110;
import uk.co.mivotor.utils.utils.SizeFormatter;

public final class DiskConstants {

  /**
   * Low-space limit of 5 GB, converted to bytes.
   */
  public static final long LOW_SPACE_THRESHOLD =
      (long) SizeFormatter.id1162298492(5.0, id1887548110.GB, id1887548110.BYTES);
}
