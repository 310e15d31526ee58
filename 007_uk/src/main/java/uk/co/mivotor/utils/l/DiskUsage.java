/*
 * Immutable snapshot of free disk bytes; toString shows both the raw count and the SizeFormatter
 * form for logging.
 */
package uk.co.mivotor.utils.l;

import uk.co.mivotor.utils.utils.SizeFormatter;

public final class DiskUsage
{
  private final long freeBytes;

  public DiskUsage(long freeDiskSpaceBytes)
  {
    freeBytes = freeDiskSpaceBytes;
  }

  public final long getFreeBytes()
  {
    return freeBytes;
  }

  @Override
  public final String toString()
  {
    return "DiskUsage [mFreeDiskSpaceBytes=" + freeBytes + " (" + SizeFormatter.format(freeBytes) + ")]";
  }
}
