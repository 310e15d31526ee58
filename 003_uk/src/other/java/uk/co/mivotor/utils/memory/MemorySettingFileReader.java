package uk.co.mivotor.utils.memory;

import uk.co.mivotor.utils.memorymanager.MemorySetting;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.NoSuchFileException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Utility to read lines from the ini file. */
public final class MemorySettingFileReader {
	private static final Logger LOGGER = LogManager.getLogger(MemorySettingFileReader.class);

	/** Private constructor for utility class. */
	private MemorySettingFileReader() {
		// no instances allowed
	}

	/**
	 * Helper method to read item from ini file.
	 * 
	 * @param file the file
	 * @return the memory setting from the ini file
	 */
	public static MemorySetting read(final File file) {
		MemorySetting currentMemorySetting = MemorySetting.DEFAULT;

		try {
			final String config = FileUtils.readFileToString(file, Charset.defaultCharset());

			// the first -Xmx line is used, e.g. -Xmx2g
			Pattern memoryRegex = Pattern.compile("^-Xmx([0-9]++)([a-zA-Z]{1}+)$",
					Pattern.MULTILINE);
			Matcher matcher = memoryRegex.matcher(config);

			if (matcher.find()) {
				final String unit = matcher.group(2);
				// Digits that overflow int throw NumberFormatException, which the
				// IllegalArgumentException catch handles, so the result is DEFAULT.
				final int value = Integer.parseInt(matcher.group(1));
				currentMemorySetting = new MemorySetting(value, unit);
			} else {
				LOGGER.warn(() -> String.format("Regex failed to find memory setting in file [%s]", file));
			}
		} catch (NoSuchFileException ex) {
			LOGGER.info(() -> String.format("Memory settings file [%s] not found, using default value", file));
		} catch (IllegalArgumentException | IOException ex) {
			LOGGER.warn(() -> String.format("Error reading Memory settings file [%s]", file), ex);
		}

		return currentMemorySetting;
	}
}
