/*
 * Keeps one writer and one SaveLocation alive across several exports. The first call to each
 * getter builds the object, and later calls return it, with the writer restarted under the new
 * sheet name. Arguments passed to those later calls are otherwise ignored. release flushes the
 * writer and clears both fields, so the next export starts a new consolidation.
 */
package uk.co.mivotor.utils.export;

import java.io.File;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.savelocation.SaveLocationBuilder;
import uk.co.mivotor.utils.savelocation.SaveLocationType;

/**
 * Holds a single writer and save location that are reused so that several exports
 * are consolidated into one Excel file or Google Sheet
 */
public class ConsolidationWriters {

    private static final Logger log = LogManager.getLogger(ConsolidationWriters.class);

    /***
     * The consolidated writer
     */
    private SheetWriter sheetWriter = null;

    /**
     * The SaveLocation reused across the consolidation
     */
    private SaveLocation saveLocation = null;

    /**
     * For the Excel writers flush closes the workbook; the Google Sheets writer keeps the no-op
     * default.
     */
    public void release() {
        if (sheetWriter != null) {
            sheetWriter.flush();
        }
        sheetWriter = null;
        saveLocation = null;
    }

    /**
     * @return A SaveLocationData usually with a ConsolidationWriters tail for use in a subsequent Consolidation
     */
    public SaveLocation obtainSaveLocation(File file, String accountName, Path dataDir) {
        if (saveLocation != null) {
            log.debug("Reusing existing SaveLocationData for consolidation");
        } else {
            log.debug("Creating new SaveLocationData for consolidation");
            //
            // Need to make a tail Consolidation SaveLocation
            //
            SaveLocationBuilder slBuilder = SaveLocation.builder(file, SaveLocationType.FILE).setWriters(this);
            if (accountName != null) {
                slBuilder.setAccountName(accountName).setDataDir(dataDir);
            }

            // Only this first build uses file, accountName and dataDir; later calls return the
            // cached location unchanged.
            saveLocation = slBuilder.build();
        }
        return saveLocation;
    }

    public SheetWriter getGoogleSheetsWriter(final String sheetName,
                                                 final SaveLocation saveLocation,
                                                 final boolean removeEmpty) {
        // One field serves both getters, so whichever writer exists is restarted; saveLocation and
        // removeEmpty only matter on the first call.
        if (sheetWriter != null) {
            log.debug("Reusing existing Google Sheets writer for consolidation");
            sheetWriter.restart(sheetName);
        } else {
            log.debug("Creating new GoogleSheets writer for consolidation");
            GoogleSheetsWriter sw = new GoogleSheetsWriter(saveLocation, sheetName, removeEmpty);
            sw.markConsolidated(true);
            sheetWriter = sw;
        }
        return sheetWriter;
    }

    public SheetWriter getExcelWriter(final String filePath,
                                          final FileFormat fileFormat,
                                          final String sheetName,
                                          final boolean removeEmpty) {
        if (sheetWriter != null) {
            log.debug("Reusing existing Excel file writer for consolidation");
            // restart reopens the path given when the writer was first built, so filePath and
            // fileFormat are not used again here.
            sheetWriter.restart(sheetName);
        } else {
            log.debug("Creating new Excel file writer for consolidation");
            final AbstractSheetWriter writer = switch (fileFormat) {
                case XLS -> new XlsWriter(filePath, sheetName, removeEmpty);
                case XLSX -> new XlsxWriter(filePath, sheetName, removeEmpty);
                // The factory sends .gsheet files to getGoogleSheetsWriter, so GSHEET has no Excel
                // writer and is rejected.
                case GSHEET -> throw new IllegalArgumentException("Didn't expect GSHEET");
            };
            // For the Excel writers this keeps the workbook open across close and makes
            // setSheetName ignored, so each report becomes a numbered sheet of one file.
            writer.markConsolidated(true);
            sheetWriter = writer;
        }
        return sheetWriter;
    }
}
