/*
 * Opens buffered text readers whose charset is guessed by ICU's CharsetDetector. The stream
 * variant removes a byte order mark first; the file variant does not. Any checked IOException from
 * opening the file is rethrown unchecked.
 */
package uk.co.mivotor.utils.y;

import com.ibm.icu.text.CharsetDetector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

final public class TextReaders {
    public static BufferedReader openReader(final InputStream stream) {
        final CharsetDetector d = new CharsetDetector();
        // The BufferedInputStream gives the detector mark/reset support, so it can sample bytes
        // and rewind. The null argument means no declared encoding hint is given.
        return new BufferedReader(d.getReader(new BufferedInputStream(
            ByteOrderMarks.withBomDetection(stream)), null));
    }

    public static BufferedReader openReader(final File file) {
        try {
            final CharsetDetector d = new CharsetDetector();
            return new BufferedReader(d.getReader(new BufferedInputStream(
                new FileInputStream(file)), null));
        } catch (final IOException x) {
            // The checked exception escapes without being wrapped, so callers receive the original
            // IOException even though none is declared.
            throw sneakyThrow(x);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T)t;
    }
}
