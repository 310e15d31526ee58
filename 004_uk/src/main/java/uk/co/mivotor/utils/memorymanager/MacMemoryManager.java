/*
 * Runs the macOS defaults tool as a child process to store and fetch the heap setting. Writing
 * passes the JVM suffix form, such as 4g. Reading joins the command's standard output and splits
 * it back into a number and a unit. Command failures and unparsable replies are logged, and in
 * those cases reading yields MemorySetting.DEFAULT. The platform limit is physical memory rounded
 * down to whole gigabytes, with no separate 32-bit cap.
 */
package uk.co.mivotor.utils.memorymanager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.DigitalStorageConversions;
import uk.co.mivotor.utils.utils.PhysicalMemoryInfo;

/**
 * Stores and reads the memory setting with the macOS {@code defaults} command, under the key {@code Memory}
 * of the given defaults domain.
 */
public class MacMemoryManager extends MemoryManager {

    private static final Logger logger = LogManager.getLogger(MacMemoryManager.class);

    private final String defaultsDomain;

    public MacMemoryManager(final String defaultsDomain) {
        super();
        this.defaultsDomain = defaultsDomain;
    }

    @Override
    public void setMaxAllocation(final MemorySetting maxMemory) {
        try {
            // The stored value uses the same suffix form that getMaxAllocation splits apart later;
            // for example, 512 MB is written as 512m.
            final String command = String.format("defaults write %s Memory %s", defaultsDomain, maxMemory.toJvmArgument());
            final Process defaultsProcess = Runtime.getRuntime().exec(command);

            // The command's standard output is drained line by line into the log.
            try (BufferedReader defaultsOutput = new BufferedReader(new InputStreamReader(defaultsProcess.getInputStream()))) {
                String line;
                while ((line = defaultsOutput.readLine()) != null) {
                    logger.info(line);
                }
            }
        } catch (final IOException ioe) {
            logger.warn("Error setting memory " + ioe, ioe);
        }
    }

    @Override
    public MemorySetting getMaxAllocation() {
        final StringBuilder memorySettingStr = new StringBuilder();

        try {
            final String command = String.format("defaults read %s Memory", defaultsDomain);
            final Process readMemoryProcess = Runtime.getRuntime().exec(command);

            try (BufferedReader readMemoryOutput = new BufferedReader(new InputStreamReader(readMemoryProcess.getInputStream()))) {
                String line;
                while ((line = readMemoryOutput.readLine()) != null) {
                    // Lines are joined with no separator, so a one-line reply of 16g becomes the
                    // string 16g.
                    memorySettingStr.append(line);
                }
            }
        } catch (final IOException e) {
            logger.warn("Error reading memory " + e, e);
        }

        MemorySetting memorySetting = MemorySetting.DEFAULT;

        // If nothing was printed to standard output, DEFAULT is kept.
        if (memorySettingStr.length() > 0) {
            // The last character is taken as the unit suffix: 16g gives the number 16 and the unit
            // g.
            final String number = memorySettingStr.substring(0, memorySettingStr.length() - 1);
            final String unit = memorySettingStr.substring(memorySettingStr.length() - 1, memorySettingStr.length());

            try {
                // A non-numeric number, or a bare suffix that leaves an empty number, throws
                // NumberFormatException. An unmapped suffix such as G throws
                // IllegalArgumentException. Both are caught below, and DEFAULT is kept.
                memorySetting = new MemorySetting(Integer.parseInt(number), unit);
            } catch (final IllegalArgumentException iae) {
                logger.warn("Exception parsing string '" + memorySettingStr + "': " + iae, iae);
            }
        }

        return memorySetting;
    }

    @Override
    public MemorySetting getPlatformMemoryLimit() {
        // For example, 7.9 GB of physical memory gives a limit of 7 GB.
        return new MemorySetting((int) Math.floor(PhysicalMemoryInfo.getPhysicalMemoryGB()), DigitalStorageConversions.Unit.GB);
    }
}
