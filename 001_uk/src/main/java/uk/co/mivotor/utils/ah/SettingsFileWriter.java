/*
 * Gives file-backed stores two helpers that replace a file's whole contents, one through printf
 * and one verbatim. The package-private constructor keeps subclasses in this package.
 */
package uk.co.mivotor.utils.ah;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

import lombok.SneakyThrows;

/**
 * Base for settings stores that keep their values in plain files.
 */
public abstract class SettingsFileWriter implements SettingsStore {

    static void writeFormatted(final File pDest, final String pFormat, final String pVal)
            throws FileNotFoundException {
        // PrintWriter creates or truncates the file, the format's placeholder receives pVal, and
        // literal percent signs must be doubled.
        try (PrintWriter writer = new PrintWriter(pDest)) {
            writer.printf(pFormat, pVal);
        }
    }

    @SneakyThrows
    static void writeFile(final File pDest, final String pText) {
        try (PrintWriter writer = new PrintWriter(pDest)) {
            writer.print(pText);
        }
    }

    SettingsFileWriter() {
    }
}
