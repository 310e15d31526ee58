/*
 * Builds buffered readers whose character set is guessed by ICU's CharsetDetector from the leading
 * bytes of the input, with no declared encoding given as a hint.
 */
package uk.co.mivotor.utils.io;

import com.ibm.icu.text.CharsetDetector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CharsetDetectingFileReaderFactory {

    private CharsetDetectingFileReaderFactory() {
    }

    public static BufferedReader createBOMSkipReader(final InputStream fileStream) throws IOException {
        final CharsetDetector charsetDetect = new CharsetDetector();
        // Any UTF-8 or UTF-16 byte order mark is stripped first, and the BufferedInputStream gives
        // the mark and reset support the detector needs to sample bytes before the reader consumes
        // them.
        return new BufferedReader(charsetDetect.getReader(new BufferedInputStream(BomInputStreamFactory.create(fileStream)), null));
    }

    public static BufferedReader createReader(final File file) throws IOException {
        final CharsetDetector charsetDetect = new CharsetDetector();
        // The file is read unwrapped, so any byte order mark reaches the detector along with the
        // content.
        return new BufferedReader(charsetDetect.getReader(new BufferedInputStream(new FileInputStream(file)), null));
    }
}
