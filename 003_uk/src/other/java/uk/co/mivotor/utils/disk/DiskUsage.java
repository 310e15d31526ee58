/*
 * Holds an immutable count of free disk bytes. toString adds ByteFormatter's readable form of the
 * same count.
 */
package uk.co.mivotor.utils.disk;

import uk.co.mivotor.utils.utils.ByteFormatter;

public final class DiskUsage {

    private final long freeBytes;

    public DiskUsage(final long freeBytes) {
        this.freeBytes = freeBytes;
    }

    public final long getFreeBytes() {
        return freeBytes;
    }

    @Override
    public final String toString() {
        return "DiskUsage [mFreeDiskSpaceBytes=" + freeBytes + " (" + ByteFormatter.format(freeBytes) + ")]";
    }
}
