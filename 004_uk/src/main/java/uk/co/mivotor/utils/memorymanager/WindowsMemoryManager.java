/*
 * Keeps the heap setting in one or more ini files in the folder above the Java runtime. Every
 * listed file is written with the same annotated template, and only the first is read back. The
 * template adds the -Xmx value and a fixed JVM error-file option that points into errorLogDir
 * under the user profile. Each file path goes through createIniFile, which tries to create the
 * file first. The platform limit is whole physical gigabytes on a 64-bit JRE, and maxHeapMb
 * otherwise.
 */
package uk.co.mivotor.utils.memorymanager;

import java.io.File;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.utils.DigitalStorageConversions;
import uk.co.mivotor.utils.utils.PhysicalMemoryInfo;
import uk.co.mivotor.utils.utils.SystemInfo;

public class WindowsMemoryManager extends MemoryFileManager {

    private static final Logger logger = LogManager.getLogger(WindowsMemoryManager.class);
    /**
     * Template lines use the platform line separator.
     */
    private static final String lineSeparator = System.lineSeparator();

    /**
     * Upper limit for the memory setting on a 32-bit JRE, in MB.
     */
    private static final int maxHeapMb = Math.min(1300, (int) DigitalStorageConversions
            .convert(
                PhysicalMemoryInfo.getPhysicalMemoryGB(),
                DigitalStorageConversions.Unit.GB,
                DigitalStorageConversions.Unit.MB
    ));


    /**
     * Names of the memory ini files, relative to the installation folder
     */
    private final List<String> memoryFiles;

    /**
     * Folder under the user's profile in which JVM error logs are written
     */
    private final String errorLogDir;

    public WindowsMemoryManager(final List<String> memoryFiles, final String errorLogDir) {
        // At least one file is needed, because getMaxAllocation reads the first entry.
        if (memoryFiles == null || memoryFiles.isEmpty()) throw new IllegalArgumentException("Memory file must be present");

        this.memoryFiles = memoryFiles;
        this.errorLogDir = errorLogDir;
    }

    @Override
    public void setMaxAllocation(final MemorySetting memorySetting) {
        // This string is used as a format: %s takes the suffix value, and each %% becomes %, so
        // %%USERPROFILE%% writes %USERPROFILE% and %%%%p writes %%p. errorLogDir is joined in
        // before formatting, so it becomes part of the format string. Only the uncommented -Xmx
        // line matches readSetting's anchored pattern, because the example lines start with #.
        final String memoryFileContent = "# Memory values: You can use either the g suffix for gigabytes, or M for megabtyes." + lineSeparator +
        													"#" + lineSeparator +
        													"# Examples:" + lineSeparator + 
        													"#" + lineSeparator + 
        													"# 1GB: -Xmx1024M" + lineSeparator +
        													"# 2GB: -Xmx2048M" + lineSeparator +
        													"# 4GB: -Xmx4g" + lineSeparator +
        													"# 8GB: -Xmx8g" + lineSeparator +
        													"# 16GB: -Xmx16g" + lineSeparator +
        													"#" + lineSeparator +
        													"# Change the value on the following line to allocate more memory to the spider." + lineSeparator +
        													"-Xmx%s" + lineSeparator +
        													lineSeparator +
        													"# NOTE: If Windows will not allow you to edit the file directly" + lineSeparator +
        													"# try copying the file to your desktop, editing and then pasting" + lineSeparator +
        													"# back into the folder and replacing the original file." + lineSeparator +
        													lineSeparator +
        													"# Don't modify this" + lineSeparator + 
        													"-XX:ErrorFile=\"%%USERPROFILE%%\\" + errorLogDir + "\\hs_err_pid%%%%p.log\"";

        // Every file gets identical content. Each failed write is logged on its own, and the
        // remaining files are still written.
        memoryFiles.forEach(memoryFile ->
                MemoryFileManager.writeSetting(createIniFile(memoryFile), memoryFileContent, memorySetting)
        );
    }

    @Override
    public MemorySetting getMaxAllocation() {
        // Only the first file is read; the other files are not consulted.
        return MemoryFileManager.readSetting(createIniFile(memoryFiles.get(0)));
    }

    @Override
    public MemorySetting getPlatformMemoryLimit() {
        // For example, a 32-bit JRE with 8 GB of RAM gets 1300 MB, because maxHeapMb caps the
        // converted physical memory at 1300.
        return SystemInfo.is64BitJRE()
                ? new MemorySetting((int) Math.floor(PhysicalMemoryInfo.getPhysicalMemoryGB()), DigitalStorageConversions.Unit.GB)
                : new MemorySetting(maxHeapMb, DigitalStorageConversions.Unit.MB);
    }

    //
    // Private
    //

    private static File createIniFile(final String fileName) {
        // The parent of java.home is used as the installation folder, so the ini files sit beside
        // the runtime directory.
        final File javaDir = new File(System.getProperty("java.home"));
        final File spiderDir = javaDir.getParentFile();
        final File memoryFile = new File(spiderDir.getAbsolutePath() + File.separator + fileName);

        try {
            // Any exception while creating the file is only logged, and the File is still
            // returned; if the file is missing, readSetting then returns DEFAULT.
            SFFileUtils.createNewFile(memoryFile);
        } catch (final Exception e) {
            logger.warn("Error creating l4j.ini file: " + e, e);
        }

        return memoryFile;
    }

}
