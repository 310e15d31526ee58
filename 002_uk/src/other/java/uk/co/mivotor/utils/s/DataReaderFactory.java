package uk.co.mivotor.utils.s;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Create file reader based on file suffix.
 */
public final class DataReaderFactory {

    private static final Logger LOG = LogManager.getLogger(DataReaderFactory.class);

    private DataReaderFactory() {
    }

    /**
     * Open file as DataReader based on file suffix
     *
     * @param aFile path of file to be opened
     * @return DataReader to access contents of file
     */
    public static DataReader open(final File aFile) {
        DataReader result = null;
        final String fileName = aFile.toString();
        
        // Only the csv and xls checks include the dot, so any name ending in "xlsx" is read by the
        // stream reader.
        if (fileName.endsWith(".csv")) {
            result = new CsvDataReader(aFile);
        } else if (fileName.endsWith("xlsx")) {
            result = new XlsxStreamReader(aFile);
        } else if (fileName.endsWith(".xls")) {
            result = new XlsDataReader(aFile);
        } else {
            LOG.warn("Unknown file suffix, unable to read file: " + fileName);
        }

        // This returns null for an unknown suffix, so callers must check for it.
        return result;
    }
}
