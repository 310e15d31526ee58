/*
 * Reads a language from a config file of JVM options by finding a line of the form
 * -Duser.language=xx; a missing file, a missing line or an unknown code all leave SYSTEM, and
 * failures are only logged.
 */
package uk.co.mivotor.utils.A;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.NoSuchFileException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class LanguageFileParser {

	private static final Logger LOGGER = LogManager.getLogger(LanguageFileParser.class);

	private LanguageFileParser() {}

	public static Language readLanguage(final File configFile) {
		Language language = Language.SYSTEM;
		try {
			final String contents = FileUtils.readFileToString(configFile, Charset.defaultCharset());

			// MULTILINE lets ^ and $ anchor to a single line, so "  -Duser.language=fr" yields
			// FRENCH, but any text after the code stops the match.
			final String pattern = "^\\s*-Duser\\.language=(\\w+)$";
			final Pattern compiledPattern = Pattern.compile(pattern, Pattern.MULTILINE);
			final Matcher matcher = compiledPattern.matcher(contents);

			if (matcher.find()) {
				String code = matcher.group(1);
				// Unknown codes such as "pt" also fall back to SYSTEM.
				language = Language.fromCode(code).orElse(Language.SYSTEM);
			}
			else {
				LOGGER.debug(() -> String.format("Regex failed to find language setting in file [%s]", configFile));
			}
		}
		catch (NoSuchFileException e) {
			LOGGER.info(() -> String.format("Langauge settings file [%s] not found, using default value", configFile));
		}
		catch (IllegalArgumentException | IOException e) {
			LOGGER.warn(() -> String.format("Error reading langauge setttings file [%s]", configFile), e);
		}
		return language;
	}
}
