package uk.co.mivotor.utils.languagemanager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.NoSuchFileException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class LanguageManagerUtils {

	private static final Logger logger = LogManager.getLogger(LanguageManagerUtils.class);

    private LanguageManagerUtils() {}

	/**
	 * Parses the given launch4j settings file and extracts the user-language setting (if any)
	 *
	 * @param launchFile The launch4j file to parse
	 *
	 * @return The user-language value in the given file
	 */
	public static SupportedLanguage findLanguageSetting(File launchFile) {
		// SYSTEM is returned when the file is missing, unreadable, or holds no uncommented
		// language line.
		SupportedLanguage toReturn = SupportedLanguage.SYSTEM;
		try {
			String content = FileUtils.readFileToString(launchFile, Charset.defaultCharset());

			/*
			 * Matches a line holding only optional whitespace and -Duser.language=<code>, so
			 * commented lines are ignored. The code is not validated here; unknown codes are
			 * mapped to SupportedLanguage.SYSTEM.
			 */
			Pattern pattern = Pattern.compile("^\\s*-Duser\\.language=(\\w+)$", Pattern.MULTILINE);
			Matcher matcher = pattern.matcher(content);
			// Only the first matching line is used; any later duplicates are ignored.
			if (matcher.find()) {
				String languageCode = matcher.group(1);
				toReturn = SupportedLanguage.fromLanguageCode(languageCode).orElse(SupportedLanguage.SYSTEM);
			} else {
				logger.debug(() -> String.format("Regex failed to find language setting in file [%s]", launchFile));
			}
		} catch (NoSuchFileException e) {
			logger.info(() -> String.format("Langauge settings file [%s] not found, using default value", launchFile));
		} catch (IllegalArgumentException | IOException e) {
			logger.warn(() -> String.format("Error reading langauge setttings file [%s]", launchFile), e);
		}
		return toReturn;
	}
}
