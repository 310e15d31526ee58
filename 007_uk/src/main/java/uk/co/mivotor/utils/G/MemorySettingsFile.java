/*
 * Reads a memory setting from a text file by finding the first line of the form -Xmx, digits, one
 * letter, and returns DEFAULT whenever that fails. A missing file is logged at info; no match, a
 * bad number or unit, or another I/O error is logged as a warning.
 */
package uk.co.mivotor.utils.G;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.NoSuchFileException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class for handling the memory settings file.
 * 
 */
public final class MemorySettingsFile {
	private static final Logger LOGGER = LogManager.getLogger(MemorySettingsFile.class);
	
  private MemorySettingsFile() { }

  public static MemorySetting read(final File file) {
    MemorySetting result = MemorySetting.DEFAULT;
    try {
      // Read using the platform's default charset
      final var fileContents = FileUtils.readFileToString(file, Charset.defaultCharset());
      
      // Matches a line such as -Xmx4g
      final var memPattern = Pattern.compile("^-Xmx([0-9]++)([a-zA-Z]{1}+)$", Pattern.MULTILINE);
      final var matcher = memPattern.matcher(fileContents);
      // MULTILINE makes ^ and $ match at each line, so the first matching line anywhere wins, e.g.
      // "-Xmx4g" gives "4" and "g".
      if (matcher.find()) {
        final var unit = matcher.group(2);
        // Digits too large for an int throw NumberFormatException, which is an
        // IllegalArgumentException and is caught below.
        int value = Integer.parseInt(matcher.group(1));
        // Only "m" and "g" are accepted, case sensitive, so "-Xmx4G" throws here and DEFAULT is
        // returned.
        result = new MemorySetting(value, unit);
      } else {
        LOGGER.warn(() -> String.format("Regex failed to find memory setting in file [%s]", file));
      }
    } catch (NoSuchFileException e) {
      LOGGER.info(() -> String.format("Memory settings file [%s] not found, using default value", file));
    } catch (IllegalArgumentException | IOException e) {
      LOGGER.warn(() -> String.format("Error reading Memory settings file [%s]", file), e);
    }

    return result;
  }
}
