package uk.co.mivotor.utils.identifier;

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
 * MachineID provides methods to get, and generate a random UUID stored in a file.
 */
public final class MachineId {

    private static final Logger logger = LogManager.getLogger(MachineId.class);

    private MachineId() {

    }

    /**
     * Read the UUID from a file, or generate one and store it in the file if none can be read.
     *
     * @param machineIdFile The file to store the UUID in.
     * @return The systems UUID, or an empty string if none could be obtained.
     */
    public static String getMachineId(final File machineIdFile) {
        String machineId;

        // A missing, empty or malformed file returns null here, so a fresh UUID is written over
        // it.
        if((machineId = readMachineId(machineIdFile)) == null) {
            logger.debug(() -> "Creating machine ID");
            try (FileWriter writer = new FileWriter(machineIdFile);) {
                machineId = UUID.randomUUID().toString();
                writer.write(machineId);
            } catch(final IOException ex) {
                logger.warn("Failed to open " + machineIdFile.getName() + " for writing. " + ex, ex);
            }
        }

        // If writing fails, the new UUID is still returned but not persisted. The empty string
        // appears only when no UUID was generated.
        return machineId == null ? "" : machineId;
    }

    /**
     * Read &amp; get a UUID from a file.
     *
     * @param machineIdFile The file to read the UUID from.
     * @return The systems UUID.
     */
    private static String readMachineId(final File machineIdFile) {
        String machineId = null;

        if(machineIdFile.exists()) {
            try {
                final List<String> content;
                if(!(content = FileUtils.readLines(machineIdFile, Charset.defaultCharset())).isEmpty()) {
                    // Only the first line is used. Round-tripping through UUID rejects malformed
                    // content with IllegalArgumentException and normalises its form.
                    machineId = UUID.fromString(content.get(0)).toString();
                }
            } catch(final IOException | IllegalArgumentException ex) {
                logger.warn("Failed to read machineID from " + machineIdFile.getName() + ", " + ex, ex);
            }
        }
        return machineId;
    }
}
