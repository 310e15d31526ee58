/*
 * Holds a fixed heap size of 4 GB, converted to bytes and truncated to a long.
 */
package seo.spider.spider;

import uk.co.mivotor.utils.utils.DigitalStorageConversions;

public final class MemoryLimits {
  public static final long heapBytes =
      (long) DigitalStorageConversions.convert(4.0, DigitalStorageConversions.Unit.GB, DigitalStorageConversions.Unit.BYTES);
}
