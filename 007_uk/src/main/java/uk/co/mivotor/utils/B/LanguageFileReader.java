/*
 * Recovers the language from a launcher settings file by finding a -Duser.language=<code> option
 * line, defaulting to SYSTEM.
 */
package uk.co.mivotor.utils.B;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.NoSuchFileException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class LanguageFileReader {

    private static final Logger LOG = LogManager.getLogger(LanguageFileReader.class);

    private LanguageFileReader() {
    }

    public static Language readLanguage(File settingsFile) {
        Language lang = Language.SYSTEM;
        try {
            final String contents = FileUtils.readFileToString(settingsFile, Charset.defaultCharset());
            // MULTILINE makes ^ and $ match per line, so a line such as "  -Duser.language=fr"
            // yields FRENCH, an unknown code such as "pt" yields SYSTEM, and only the first
            // matching line counts.
            final Pattern pattern = Pattern.compile("^\\s*-Duser\\.language=(\\w+)$", Pattern.MULTILINE);
            final Matcher matcher = pattern.matcher(contents);
            if (matcher.find()) {
                final String langIso = matcher.group(1);
                lang = Language.fromCode(langIso).orElse(Language.SYSTEM);
            } else {
                LOG.debug(() -> String.format("Regex failed to find language setting in file [%s]", settingsFile));
            }
        } catch (NoSuchFileException e) {
            LOG.info("Langauge settings file [{}] not found, using default value", settingsFile);
        } catch (IllegalArgumentException | IOException e) {
            LOG.warn("Error reading langauge setttings file [{}]", settingsFile, e);
        }
        return lang;
    }
}
