package uk.co.mivotor.utils.disk;

/**
 * Listener interface - receive callbacks when disk usage is checked.
 */
public interface DiskUsageListener {

    /**
     * Called once per sample, on whichever thread delivers it.
     */
    void onDiskUsage(final DiskUsage diskUsage);
}
