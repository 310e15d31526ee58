/*
 * Shared file helpers for the file-backed setting stores: subclasses build the whole file text,
 * hand it to one of the two writers, and read back through readFile. Each write replaces the
 * file's previous contents, so callers must gather anything they keep before writing.
 */
package uk.co.mivotor.utils.C;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Optional;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class BaseFileStore implements SettingStore {
    private static final Logger LOGGER = LogManager.getLogger(BaseFileStore.class);

    BaseFileStore() {
    }

    /**
     * Treats content as a printf format with val filling its placeholder, so any literal percent
     * sign in content must be doubled; a file that cannot be opened is thrown to the caller,
     * whereas writeFile only logs.
     */
    static void writeFormatted(File iniFile, String content, String val) throws FileNotFoundException {
        try (PrintWriter out = new PrintWriter(iniFile)) {
            out.printf(content, val);
        }
    }

    static void writeFile(File iniFile, String content) {
        try (PrintWriter out = new PrintWriter(iniFile)) {
            out.print(content);
        } catch (IOException e) {
            LOGGER.warn(() -> String.format("Failed to write setting to [%s], ", iniFile), e);
        }
    }

    /**
     * Returns empty when the read fails.
     */
    static Optional<String> readFile(File iniFile) {
        String content = null;
        try {
            content = FileUtils.readFileToString(iniFile, Charset.defaultCharset());
        } catch (IOException e) {
            LOGGER.warn(() -> String.format("Failed to read [%s], ", iniFile), e);
        }
        return Optional.ofNullable(content);
    }

}
