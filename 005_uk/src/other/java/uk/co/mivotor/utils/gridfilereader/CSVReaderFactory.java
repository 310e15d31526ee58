/*
 * Builds CSVReaders for delimited files. It picks comma or tab as the separator by sampling the
 * file's first lines and reads through a reader that skips a byte order mark.
 */
package uk.co.mivotor.utils.gridfilereader;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.CharsetDetectingFileReaderFactory;

@SuppressWarnings("PMD.InefficientEmptyStringCheck")
public final class CSVReaderFactory {
    private static final Logger LOG = LogManager.getLogger(CSVReaderFactory.class);

    private CSVReaderFactory() {
    }

    @SuppressWarnings("PMD.AvoidCatchingGenericException")
    public static CSVReader create(final InputStream is, final File file) throws IOException {
        // separatorFor samples the file through a separate reader that it closes itself and does
        // not read the given stream.
        return new CSVReader(CharsetDetectingFileReaderFactory.createBOMSkipReader(is), separatorFor(file));
    }

    @SuppressWarnings({"PMD.CognitiveComplexity",
                          "PMD.AvoidLiteralsInIfCondition",
                          "PMD.AvoidLiteralsInIfCondition",
                          "PMD.GuardLogStatement",
                          "PMD.UseConcatOverStringBuilder"})
    private static char separatorFor(final File file) throws IOException {
        int count = 0;
        int commas = 0;
        int tabs = 0;

        try (final BufferedReader reader = CharsetDetectingFileReaderFactory.createReader(file)) {
            String line = reader.readLine();
            // Sampling stops at end of file, at the first empty line or after 100 lines; count is
            // incremented only once a line has passed the first two checks.
            while (line != null && !line.isEmpty() && count++ < 100) {
                if (line.contains("\t")) {
                    tabs++;
                }
                if (line.contains(",")) {
                    commas++;
                }
                line = reader.readLine();
            }
            char result = ',';

            // Tab wins only when strictly more sampled lines contain a tab than a comma; ties and
            // an empty file give comma. Example: 10 lines, 10 with tabs and 3 with commas, gives
            // tab.
            if (commas < tabs) {
                result = '\t';
            }

            LOG.info("CSV separator for file " + file.getName() + " is " + (result == ',' ? "comma" : "tab"));
            return result;
        }
    }
}
