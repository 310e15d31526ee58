/*
 * Links the disk monitor to LogFileUnpacker: when free space drops below the shared threshold it
 * logs a warning, raises lowDiskSpace and then cancels, so unpack throws an IOException instead of
 * returning results.
 */
package uk.co.mivotor.analyser.project.fileimporter.b;

import java.util.Objects;

final class LowDiskSpaceListener implements uk.co.mivotor.utils.l.DiskUsageListener {

    private LogFileUnpacker unpacker;

    LowDiskSpaceListener(LogFileUnpacker unpacker) {
        Objects.requireNonNull(unpacker);
        this.unpacker = unpacker;
    }

    @Override
    public void onDiskUsage(uk.co.mivotor.utils.l.DiskUsage usage) {
        if (usage.getFreeBytes() < uk.co.mivotor.utils.l.DiskConstants.LOW_SPACE_THRESHOLD) {
            LogFileUnpacker.log.warn(() -> "Low disk space: " + usage);
            unpacker.lowDiskSpace = true;
            unpacker.cancel();
        }
    }
}
