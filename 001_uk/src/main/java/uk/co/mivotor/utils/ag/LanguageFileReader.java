/*
 * Scans an ini.cfg launch file for a -Duser.language option and turns its code into a Language2,
 * returning SYSTEM when the file is missing, unreadable, lacks the option or names an unsupported
 * code.
 */
package uk.co.mivotor.utils.ag;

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
 * Reading the language preference setting from an ini.cfg file.
 */
public final class LanguageFileReader {

    private static final Logger log = LogManager.getLogger(LanguageFileReader.class);

    private LanguageFileReader() { }

    /**
     * Reads the LAUNCH_FILE for the language setting.
     *
     * @param pFile ini.cfg file
     * @return Language or {@link Language2#SYSTEM} by default
     */
    public static Language2 readLanguage(final File pFile) {
        Language2 result = Language2.SYSTEM;

        try {
            // MULTILINE binds ^ and $ to each line, so only a line holding optional leading
            // whitespace and then the option matches. A commented line such as "#
            // -Duser.language=en", or a line with trailing spaces, does not match, and the first
            // matching line wins.
            final Pattern pattern = Pattern.compile("^\\s*-Duser\\.language=(\\w+)$", Pattern.MULTILINE);
            final String all = FileUtils.readFileToString(pFile, Charset.defaultCharset());
            final Matcher matcher = pattern.matcher(all);

            if (matcher.find()) {
                final String code = matcher.group(1);
                // For example "-Duser.language=es" gives SPANISH, and "-Duser.language=xx" gives
                // SYSTEM.
                result = Language2.fromCode(code).orElse(Language2.SYSTEM);
            } else {
                log.debug(() -> String.format("Regex failed to find language setting in file [%s]", pFile));
            }
        } catch (final NoSuchFileException e) {
            // This catch comes before the IOException catch because NoSuchFileException is a
            // subclass of IOException; in both cases the result stays SYSTEM.
            log.info("Langauge settings file [{}] not found, using default value", pFile);
        } catch (final IllegalArgumentException | IOException e) {
            log.warn("Error reading langauge setttings file [{}]", pFile, e);
        }

        return result;
    }
}
