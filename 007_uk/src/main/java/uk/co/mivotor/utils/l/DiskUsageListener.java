/*
 * Callback that DiskMonitor calls with each new free-space reading, on its own thread.
 */
package uk.co.mivotor.utils.l;

public interface DiskUsageListener
{
  public abstract void onDiskUsage(DiskUsage diskSpace);
}
