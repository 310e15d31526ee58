/*
 * Keeps a persistent random UUID identifying the machine as the first line of a given file.
 * getOrCreate reads and validates the stored value and writes a new one only when none is usable.
 * It is synchronized so concurrent callers in one JVM don't each create an ID.
 */
package uk.co.mivotor.utils.y;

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

  private static final Logger LOG = LogManager.getLogger(MachineId.class);

  private MachineId() {}

  public static synchronized String getOrCreate(File file) {
    String machineId = readExisting(file);

    // Use existing if there is one
    if (machineId == null) {
      LOG.debug(() -> "Creating machine ID");
      try (var out = new FileWriter(file)) {
        machineId = UUID.randomUUID().toString();
        out.write(machineId);
      }
      catch (IOException e) {
        LOG.warn("Failed to open {} for writing. ", file.getName(), e);
      }
    }

    // If the file can't be opened for writing, the caller gets the empty string, and the next call
    // tries again.
    return machineId == null ? "" : machineId;
  }

  private static String readExisting(File file) {
    // Read from existing or return null
    String machineId = null;
    if (file.exists()) {
      try {
        List<String> lines = FileUtils.readLines(file, Charset.defaultCharset());
        if (!lines.isEmpty()) {
          // Validate machine ID
          machineId = UUID.fromString(lines.getFirst()).toString();
        }
      }
      catch (IOException | IllegalArgumentException e) {
        LOG.warn("Failed to read machineID from {}, ", file.getName(), e);
      }
    }
    return machineId;
  }

}
