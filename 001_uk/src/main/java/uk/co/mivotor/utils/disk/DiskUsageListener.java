/*
 * Callback for free-space readings; DiskMonitor invokes it from its polling thread.
 */
package uk.co.mivotor.utils.disk;

public interface DiskUsageListener {

  void onEvent(DiskUsage diskUsage);

}
