/*
 * Opens a file as a buffered character reader. The charset comes from a byte order mark when the
 * file has one, and is UTF-8 otherwise. If setup fails, open closes the raw stream itself, because
 * the caller never receives a reader to close.
 */
package uk.co.mivotor.analyser.g;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;
import org.apache.commons.io.input.BOMInputStream;

/**
 * A set of utility methods for reading files.
 * 
 */
public final class FileReaders {

    /**
     * Opens a file reader for the given file, using UTF-8 encoding by default.
     */
    public static BufferedReader open(final File in) throws FileNotFoundException, UnsupportedEncodingException {
        final FileInputStream fis = new FileInputStream(in);
        try {
            final BOMInputStream is = uk.co.mivotor.utils.z.BomStreams.wrap(fis);
            return new BufferedReader(new InputStreamReader(is, FileReaders.charsetName(is)));
        } catch (IOException | RuntimeException e) {
            // Without this close the file handle would stay open. A failure while closing is
            // attached to the original exception as suppressed, and the original is rethrown.
            closeQuietly(fis, e);
            throw e;
        }
    }

    @SneakyThrows
    static String charsetName(BOMInputStream is) {
        // A null BOM charset name means no byte order mark was found. @SneakyThrows lets the
        // IOException that getBOMCharsetName declares pass without a throws clause.
        return is.getBOMCharsetName() == null ? StandardCharsets.UTF_8.name() : is.getBOMCharsetName();
    }

    private static void closeQuietly(Closeable closeable, Exception e) {
        try {
            closeable.close();
        } catch (final IOException e2) {
            e.addSuppressed(e2);
        }
    }

}
