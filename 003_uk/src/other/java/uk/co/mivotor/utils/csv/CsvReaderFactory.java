/*
 * Creates an opencsv reader over a stream and chooses its separator by sampling a file separately.
 * The sampled file is opened on its own, apart from the stream, so the two must hold the same data
 * for the choice to fit.
 */
package uk.co.mivotor.utils.csv;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.CharsetReaders;

public final class CsvReaderFactory {
    private static final Logger log = LogManager.getLogger(CsvReaderFactory.class);

    private CsvReaderFactory() {
    }

    public static CSVReader open(final InputStream inputStream, final File file) {
        // The separator is settled before the reader is built, so the sample file is read in full
        // before any row comes from the stream.
        return new CSVReader(CharsetReaders.openReader(inputStream), detectSeparator(file));
    }

    // Looks at up to 100 leading non-empty lines and picks tab only if more lines contain tabs than commas
    @SneakyThrows
    private static char detectSeparator(final File file) {
        final char separator;
        try (BufferedReader reader = CharsetReaders.openReader(file)) {
            String line;
            int tsvLines = 0;
            int csvLines = 0;
            int maxLines = 0;
            line = reader.readLine();
            // Sampling ends at the first empty line as well as at end of file, so a blank second
            // line leaves only one line counted.
            while (line != null && !line.isEmpty()) {
                // The post-increment lets lines one to 100 through; on the 101st line maxLines is
                // already 100, so the loop stops.
                if (maxLines++ >= 100) {
                    break;
                }

                // A line that has both a tab and a comma counts toward both totals.
                if (line.contains("\t")) {
                    tsvLines++;
                }

                if (line.contains(",")) {
                    csvLines++;
                }

                line = reader.readLine();
            }

            // Ties go to comma, and so does an empty file, where both counts are 0.
            if (csvLines >= tsvLines) {
                separator = ',';
            } else {
                separator = '\t';
            }
        }

        // 44 is the char code of ',', so any other result is logged as tab.
        log.info("CSV separator for file " + file.getName() + " is " + (((int) separator) == 44 ? "comma" : "tab"));
        return separator;
    }
}
