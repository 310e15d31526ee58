/*
 * Picks a GridFileWriter from the suffix of the save location's absolute path: .csv, .xls, .xlsx
 * or .gsheet. Any other suffix is written as CSV after a warning.
 */
package uk.co.mivotor.utils.gridfilewriter;

import java.io.FileNotFoundException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.savelocation.SaveLocationData;

public final class FileWriterFactory {

    private static final Logger LOGGER = LogManager.getLogger(FileWriterFactory.class.getName());

    private FileWriterFactory() {

    }

    public static GridFileWriter createGridFileWriter(Path aDataDirectory, SaveLocationData aData, String aFriendlyName) throws FileNotFoundException {
        GridFileWriter output;
        String absolutePath = aData.getFile().getAbsolutePath();

        // Used only for the log: local saves show the path, others the Drive account name.
        String whereFilePath = (aData.isLocalLocation() ? absolutePath : "GoogleDrive Account: " + aData.getGoogleDriveAccountName());
        LOGGER.info("Writing report {} to {} using dataDirectory: {}", aFriendlyName, whereFilePath, aDataDirectory);

        // The suffix tests are case-sensitive, so a path ending ".XLSX" falls through to the CSV
        // default.
        if (absolutePath.endsWith(".csv")) {
            output = new CSVFileWriter(absolutePath);
        } else if (absolutePath.endsWith(".xls")) {
            output = new XlsFileWriter(absolutePath, aFriendlyName);
        } else if (absolutePath.endsWith(".xlsx")) {
            output = new XlsxFileWriter(absolutePath, aFriendlyName);
        } else if (absolutePath.endsWith(".gsheet")) {
            // The data directory is only passed on to the Google Sheets writer.
            output = new GoogleSheetsWriter(aDataDirectory, aData);
        } else {
            LOGGER.warn("Unknown file suffix, writing file as csv, file: {}", absolutePath);
            output = new CSVFileWriter(absolutePath);
        }
        return output;
    }

}
