/*
 * Keeps the maximum heap setting for Linux as a single -Xmx line in a file in the user's home
 * directory, reading and writing it through the MemoryFileManager helpers. The platform limit is
 * physical memory rounded down to whole gigabytes on a 64-bit JRE, and maxHeapMb otherwise.
 */
package uk.co.mivotor.utils.memorymanager;

import java.io.File;

import uk.co.mivotor.utils.utils.DigitalStorageConversions;
import uk.co.mivotor.utils.utils.PhysicalMemoryInfo;
import uk.co.mivotor.utils.utils.SystemInfo;

public class LinuxMemoryManger extends MemoryFileManager {

    /**
     * Upper limit for the memory setting on a 32-bit JRE, in MB.
     */
    private static final int maxHeapMb = Math.min(2048, (int) DigitalStorageConversions.convert(
            Math.floor(PhysicalMemoryInfo.getPhysicalMemoryGB()), DigitalStorageConversions.Unit.GB, DigitalStorageConversions.Unit.MB)
    );

    private final String settingsFileName;

    public LinuxMemoryManger(String settingsFileName) {
        this.settingsFileName = settingsFileName;
    }

    @Override
    public void setMaxAllocation(MemorySetting memorySetting) {
        // The template is the whole file content, so each write leaves the file holding only one
        // line; for example, 4 GB writes -Xmx4g.
        writeSetting(getSettingsFile(), "-Xmx%s", memorySetting);
    }

    @Override
    public MemorySetting getMaxAllocation() {
        return readSetting(getSettingsFile());
    }

    @Override
    public MemorySetting getPlatformMemoryLimit() {
        // For example, 15.6 GB of RAM gives 15 GB on a 64-bit JRE, while a 32-bit JRE gets the
        // same rounded-down figure in MB, capped at 2048.
        return SystemInfo.is64BitJRE()
                ? new MemorySetting((int) Math.floor(PhysicalMemoryInfo.getPhysicalMemoryGB()), DigitalStorageConversions.Unit.GB)
                : new MemorySetting(maxHeapMb, DigitalStorageConversions.Unit.MB);
    }

    private File getSettingsFile() {
        final String userHomeDirPath = System.getProperty("user.home");
        // The file is not created here, so a read before any write falls back to
        // MemorySetting.DEFAULT through readSetting.
        return new File(userHomeDirPath + File.separator + settingsFileName);
    }
}
