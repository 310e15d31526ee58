/*
 * Returns a stable identifier stored as a UUID in a given file. It reads the file's first line and
 * checks that it parses as a UUID. If the file is missing, empty or unreadable, or the line is not
 * a UUID, it creates a random UUID and overwrites the file with it. The method is synchronized, so
 * concurrent callers in one JVM do not both create an ID.
 */
package uk.co.mivotor.utils.machine;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class MachineId {

    private static final Logger log = LogManager.getLogger(MachineId.class);

    private MachineId() {
        //not called
    }

    public static synchronized String loadOrCreate(final File file) {
        String machineId = readMachineId(file);
        if (machineId == null){
            log.debug(() -> "Creating machine ID");
            try (final FileWriter fileWriter = new FileWriter(file)) {
                // The ID is assigned only after the file opens; if the write fails after that, the
                // new ID is still returned but not stored.
                machineId = UUID.randomUUID().toString();
                fileWriter.write(machineId);
            } catch (IOException e) {
                log.warn("Failed to open {} for writing. ", file.getName(), e);
            }
        }
        // An empty string is returned only when no ID could be read and the file could not be
        // opened for writing.
        return machineId != null ? machineId : "";
    }

    private static String readMachineId(final File file) {
        String machineId = null;
        if (file.exists()) {
            try {
                final List<String> lines = FileUtils.readLines(file, Charset.defaultCharset());
                if (!lines.isEmpty()) {
                    // The result is UUID's canonical lowercase text, so an uppercase ID in the
                    // file comes back lowercase.
                    machineId = UUID.fromString(lines.getFirst()).toString(); // Validate the content is a valid UUID
                }
            } catch (IOException | IllegalArgumentException e) {
                log.warn("Failed to read machineID from {}, ", file.getName(), e);
            }
        }
        return machineId;
    }
}
