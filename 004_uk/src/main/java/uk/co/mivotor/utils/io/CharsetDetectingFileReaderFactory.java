package uk.co.mivotor.utils.io;

import com.ibm.icu.text.CharsetDetector;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CharsetDetectingFileReaderFactory
{
    private CharsetDetectingFileReaderFactory()
    {
    }

    /**
     * Creates a reader that strips a UTF-16BE, UTF-16LE or UTF-8 BOM from the stream and detects the charset of the
     * remaining content.
     *
     * @param input
     *            the stream you wish to read from
     * @return a reader of the stream, with the BOM removed
     */
    public static BufferedReader createBOMSkipReader(final InputStream input)
    {
        final CharsetDetector detector = new CharsetDetector();

        // The null declared encoding leaves the choice to content detection; the BOM is stripped
        // first so it cannot sway detection.
        return new BufferedReader(detector.getReader(new BufferedInputStream(BomInputStreamFactory.create(input)),
            null));
    }

    /**
     * Creates a reader for an input file, detecting the charset from the content of the file. The file is opened
     * with a {@link BufferedInputStream}.
     *
     * @param outputFile
     *            the file you wish to read from
     * @return a reader of the file, with charset detection
     * @throws IOException
     *             if the file cannot be opened
     */
    public static BufferedReader createReader(final File outputFile) throws IOException
    {
        final CharsetDetector detector = new CharsetDetector();

        // This path does no BOM stripping, so a leading BOM reaches the detector and may appear in
        // the text read.
        return new BufferedReader(detector.getReader(new BufferedInputStream(new FileInputStream(outputFile)), null));
    }
}
