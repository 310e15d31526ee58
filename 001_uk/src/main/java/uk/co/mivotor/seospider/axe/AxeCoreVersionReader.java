/*
 * Reads the axe-core version string from the first line of the bundled script on the classpath. It
 * keeps no state, so each call opens and reads the resource again. When the file is missing, holds
 * no match or fails to read, it logs a warning and returns "unknown".
 */
package uk.co.mivotor.seospider.axe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Allows us to extract axe-core version from the minified axe-core javascript file.
 * <p>
 * The version is in the first line of {@code /axe-core/axe.min.js}
 */
public final class AxeCoreVersionReader {
    private static final Logger logger = LogManager.getLogger(AxeCoreVersionReader.class);

    private AxeCoreVersionReader() { }

    private static final Pattern VERSION_PATTERN = Pattern.compile("v(\\d+\\.\\d+\\.\\d+)");

    public static String readAxeCoreVersion() {
        // Fallback value returned on every failure path below.
        String version = "unknown";

        try (final InputStream is = AxeCoreVersionReader.class.getResourceAsStream("/axe-core/axe.min.js")) {
            if (is != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                    // Only the first line is examined, and the version must appear there.
                    String line = reader.readLine();
                    Matcher versionMatcher;
                    if ((versionMatcher = VERSION_PATTERN.matcher(line)).find()) {
                        version = versionMatcher.group(1);
                    } else {
                        logger.warn("Axe-core version not found");
                    }
                }
            } else {
                logger.warn("Unable to read Axe-core javascript file");
            }
        } catch (IOException e) {
            logger.warn("Axe-core version extraction failure", e);
        }

        return version;
    }
}
