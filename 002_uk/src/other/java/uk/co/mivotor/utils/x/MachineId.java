/*
 * Returns a stable per-machine UUID string kept in a file, creating the file with a random UUID
 * when no valid one can be read. Only the first line is read, and it must parse as a UUID. If the
 * file cannot be opened for writing, the result is the empty string.
 */
package uk.co.mivotor.utils.x;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Source for ensuring a machine ID file exists.
 */
public final class MachineId {
    private static final Logger LOG = LogManager.getLogger(MachineId.class);

    private MachineId() {
    }

    /**
     * Synchronized, so two threads in one JVM cannot both find no ID and write different UUIDs. If
     * the write fails after the UUID is generated, that UUID is still returned even though it was
     * not saved.
     */
    public static synchronized String getOrCreate(final File targetFile) {
        String result = readMachineId(targetFile);
        if (result == null) {
            LOG.debug(() -> "Creating machine ID");
            try (FileWriter writer = new FileWriter(targetFile)) {
                result = UUID.randomUUID().toString();
                writer.write(result);
            } catch (final IOException e) {
                LOG.warn("Failed to open {} for writing. ", targetFile.getName(), e);
            }
        }

        return result != null ? result : "";
    }

    private static String readMachineId(final File targetFile) {
        String result = null;

        if (targetFile.exists()) {
            try {
                final List<String> rows = FileUtils.readLines(targetFile, Charset.defaultCharset());
                if (!rows.isEmpty()) {
                    // Parsing and re-printing the UUID rejects malformed content. Bad text throws
                    // IllegalArgumentException, which is logged, and the method returns null so a
                    // new ID is created.
                    result = UUID.fromString(rows.getFirst()).toString();
                }
            } catch (final IOException | IllegalArgumentException e) {
                LOG.warn("Failed to read machineID from {}, ", targetFile.getName(), e);
            }
        }

        return result;
    }
}
