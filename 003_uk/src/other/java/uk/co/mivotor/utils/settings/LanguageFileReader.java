/*
 * Reads a launcher settings file and extracts the first active "-Duser.language=" argument as a
 * Language. Every failure path falls back to SYSTEM, so callers always get a usable value.
 */
package uk.co.mivotor.utils.settings;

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
 * <p>
 * Reads language settings from a settings file.
 *
 */
public final class LanguageFileReader {

    private static final Logger logger = LogManager.getLogger(LanguageFileReader.class);

    private LanguageFileReader() {
        //Prevents initialization
    }

	public static Language readLanguage(final File f) {
        String languageCode;
        Matcher matcher;
        Language language = Language.SYSTEM;
        try {
            final String s = FileUtils.readFileToString(f, Charset.defaultCharset());
            // MULTILINE makes ^ and $ apply to each line, and a commented-out line such as "#
            // -Duser.language=en" never matches, because only whitespace may precede the dash.
            final Pattern pattern = Pattern.compile("^\\s*-Duser\\.language=(\\w+)$", Pattern.MULTILINE);
            matcher = pattern.matcher(s);
            // Only the first matching line is used; any later ones are ignored.
            if (matcher.find()) {
                languageCode = matcher.group(1);
                // A code that names no known language, for example "pt", also yields SYSTEM.
                language = Language.fromCode(languageCode).orElse(Language.SYSTEM);
            } else {
                logger.debug(() -> String.format("Regex failed to find language setting in file [%s]", f));
            }
        } catch (NoSuchFileException e) {
            logger.info(() -> String.format("Langauge settings file [%s] not found, using default value", f));
        } catch (IllegalArgumentException | IOException e) {
            logger.warn(() -> String.format("Error reading langauge setttings file [%s]", f), e);
        }
        return language;
    }
    
}
