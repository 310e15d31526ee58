/*
 * Finds the bundled axe-core version by reading the first line of the script on the classpath and
 * pulling out a v-prefixed three-part number. It returns "unknown" when the file is missing,
 * cannot be read, or has no match.
 */
package uk.co.mivotor.seospider.accessibility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AxeCoreVersion {
    private static final Logger logger = LogManager.getLogger(AxeCoreVersion.class);

    /**
     * Matches "v" followed by three dot-separated digit groups. Group 1 captures the numbers
     * without the v.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("v(\\d+\\.\\d+\\.\\d+)");

    private AxeCoreVersion() {
        super();
    }

    public static String readVersion() {
        String version = "unknown";
        // The leading slash resolves the path from the classpath root. A missing resource gives
        // null instead of an exception.
        try (InputStream inputStream = AxeCoreVersion.class.getResourceAsStream("/axe-core/axe.min.js")) {
            if (inputStream != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                    // Only the first line is searched, so the version text must appear there.
                    String content = reader.readLine();
                    Matcher matcher = VERSION_PATTERN.matcher(content);
                    // find takes the first match anywhere in the line; the line does not have to
                    // match as a whole.
                    if (matcher.find()) {
                        version = matcher.group(1);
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
