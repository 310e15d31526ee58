/*
 * Chooses a GridFileReader from the end of the file name: .csv, xlsx and .xls each map to their
 * own reader, and anything else gets a warning and null.
 */
package uk.co.mivotor.utils.gridfilereader;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

public final class GridFileReaderFactory {
    private static final Logger LOG = LogManager.getLogger(GridFileReaderFactory.class.getName());

    private GridFileReaderFactory() {
    }

    public static GridFileReader create(final File file) throws InvalidFormatException, IOException {

        GridFileReader result = null;
        final String theFile = file.toString();

        // Matching is case-sensitive, so a name ending in .CSV is not recognised; callers must
        // handle a null result.
        if (theFile.endsWith(".csv")) {
            result = new CSVGridFileReader(file);
        } else if (theFile.endsWith("xlsx")) {
            result = new SXSSFReader(file);
        } else if (theFile.endsWith(".xls")) {
            result = new ExcelGridFileReader(file);
        } else {
            LOG.warn("Unknown file suffix, unable to read file: " + theFile);
        }

        return result;
    }

}
