/*
 * Immutable free-space reading in bytes; toString shows the raw byte count next to a readable size
 * from ByteSizeFormatter.
 */
package uk.co.mivotor.utils.disk;

import uk.co.mivotor.utils.utils.ByteSizeFormatter;

public final class DiskUsage {

  private final long freeSpaceBytes;

  public DiskUsage(long freeSpaceBytes) {
    this.freeSpaceBytes = freeSpaceBytes;
  }

  public long getFreeSpaceBytes() {
    return freeSpaceBytes;
  }

  @Override
  public String toString() {
    return "DiskUsage [mFreeDiskSpaceBytes=" + freeSpaceBytes
        + " (" + ByteSizeFormatter.format(freeSpaceBytes) + ")]";
  }

}
