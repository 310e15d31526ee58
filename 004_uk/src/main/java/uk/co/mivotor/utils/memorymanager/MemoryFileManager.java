/*
 * Holds the file helpers shared by the file-based managers. writeSetting formats a MemorySetting
 * into a template and overwrites a file with the result. readSetting finds the first -Xmx line in
 * a file and parses it back. Both helpers log failures instead of throwing, and a failed read
 * returns MemorySetting.DEFAULT.
 */
package uk.co.mivotor.utils.memorymanager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

abstract class MemoryFileManager extends MemoryManager {

    private static final Logger logger = LogManager.getLogger(MemoryFileManager.class);


    static void writeSetting(final File file, final String memorySettingsTemplate, final MemorySetting memorySetting) {

        // PrintWriter creates the file or truncates an existing one, so afterwards the file holds
        // only the formatted template.
        try (final PrintWriter out = new PrintWriter(file)) {
            // The template receives one string argument, the suffix form such as 2g, so any
            // literal percent sign in the template must be doubled.
            out.printf(memorySettingsTemplate, memorySetting.toJvmArgument());
        } catch (final IOException e) {
            logger.warn("Failed to write memory setting to [" + file + "], " + e, e);
        }
    }

    /**
     * Read the max heap size from an {@code -Xmx} line of the given file.
     *
     * @return The setting found, or {@link MemorySetting#DEFAULT} if it cannot be read
     */
    static MemorySetting readSetting(final File file) {
        MemorySetting memorySetting = MemorySetting.DEFAULT;

        try {
            final String currentSettings = FileUtils.readFileToString(file, Charset.defaultCharset());
            // The whole line must be -Xmx, then digits, then one unit character; for example,
            // -Xmx1024m gives the value 1024 and the unit m. MULTILINE makes ^ and $ match at each
            // line.
            final Pattern settingPattern = Pattern.compile("^-Xmx([0-9]++)([aA-zZ]{1}+)$", Pattern.MULTILINE);
            final Matcher matcher = settingPattern.matcher(currentSettings);

            if (matcher.find()) {
                final String unit = matcher.group(2);
                // A number too large for an int, or a unit other than lowercase m or g, throws an
                // IllegalArgumentException that is caught below.
                final int value = Integer.parseInt(matcher.group(1));

                memorySetting = new MemorySetting(value, unit);
            } else {
                logger.warn("Regex failed to find memory setting in file [" + file + "]");
            }
        } catch (final IllegalArgumentException | IOException e) {
            logger.warn("Error reading memory file [" + file + "]: " + e, e);
        }

        return memorySetting;
    }
}
