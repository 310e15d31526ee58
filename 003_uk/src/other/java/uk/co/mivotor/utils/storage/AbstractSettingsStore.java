/*
 * Provides shared file helpers for file-based stores. writeFormatted fills a template with one
 * value and lets FileNotFoundException propagate, writeText writes literal text and only logs
 * failures, and readText returns the whole file or empty when reading fails.
 */
package uk.co.mivotor.utils.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Optional;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>
 * Abstract parent of all setting stores.
 *
 */
public abstract class AbstractSettingsStore implements SettingsStore {

    private static final Logger logger = LogManager.getLogger(AbstractSettingsStore.class);

    AbstractSettingsStore() {
    }

    /**
     * The template goes through printf, so literal percent signs in it must be doubled, for
     * example "%%p" becomes "%p".
     */
    static void writeFormatted(final File f, final String template, final String value) throws FileNotFoundException {
        try (final PrintWriter pw = new PrintWriter(f)) {
            pw.printf(template, value);
        }
    }

    /**
     * Failures are only logged, so the caller cannot tell whether the file changed.
     */
    static void writeText(final File f, final String text) {
        try (final PrintWriter pw = new PrintWriter(f)) {
            pw.print(text);
        } catch (final IOException e) {
            logger.warn(() -> String.format("Failed to write setting to [%s], ", f), e);
        }
    }

    /**
     * Returns empty on a read failure, which lets callers skip writing instead of overwriting with
     * nothing.
     */
    static Optional<String> readText(final File f) {
        String s = null;
        try {
            s = FileUtils.readFileToString(f, Charset.defaultCharset());
        } catch (final IOException e) {
            logger.warn(() -> String.format("Failed to read [%s], ", f), e);
        }
        return Optional.ofNullable(s);
    }

}
