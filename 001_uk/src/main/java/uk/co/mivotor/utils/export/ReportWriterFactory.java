package uk.co.mivotor.utils.export;

import java.io.File;
import java.util.Optional;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.savelocation.SaveLocation;

public final class ReportWriterFactory {

    private static final Logger log = LogManager.getLogger(ReportWriterFactory.class);

    private ReportWriterFactory() {
    }

    /**
     * @param fileSupplier a {@code Supplier} of file names. Responsible for setting up the file name, this is so we can support
     *                     reports and multi-sheet variants.
     * @param sheetNameSupplier a function designed to generate a suitable name for the sheet. It should produce the most intuitive name.
     * @param saveLocation the save location of the exported file
     * @param removeEmpty  when {@code true} if the file is empty then it's removed.
     */
    public static ReportWriter createReportWriter(final Supplier<File> fileSupplier,
                                                  final Supplier<String> sheetNameSupplier,
                                                  final SaveLocation saveLocation,
                                                  final boolean removeEmpty) {

        //
        // Get the correct save location for the file
        //
        final SaveLocation saveLoc = SaveLocation
                .toBuilder(saveLocation)
                .setFile(fileSupplier.get()).build();

        // The format is chosen only from the file name suffix, tested in order csv, xls, xlsx,
        // gsheet.
        final String filePath = saveLoc.getFile().getAbsolutePath();
        //
        // Logic for determining if we are laying down a sheet (xls, gsheet or xlsx) or a CSV
        // file here for consistency across reports. Now we can add new file types at a central position
        //
        final String sheetName = sheetNameSupplier.get();
        log.info("Writing report {} to {}", sheetName, filePath);
        // The check is case-sensitive, so ".CSV" skips this branch and reaches the fallback below,
        // which also writes csv.
        if (filePath.endsWith(".csv")) {
            //
            // Check if this is a CSV file or an Excel file. For the time being
            // assuming if a file name was supplied but it doesn't match a supported
            // Excel format then it is a CSV file.
            //
            return new CsvWriter(filePath, removeEmpty);
        } else if (filePath.endsWith(".xls")) {
            //
            // 'Old' office 97 xls format
            //
            return createSheetWriter(filePath, sheetName, saveLoc, FileFormat.XLS, removeEmpty);
        } else if (filePath.endsWith(".xlsx")) {
            //
            // 'New' Office 2007 xlsx format
            //
            return createSheetWriter(filePath, sheetName, saveLoc, FileFormat.XLSX, removeEmpty);
        } else if (filePath.endsWith(".gsheet")) {
            SheetWriter writer;
            // If the save location carries a ConsolidationWriters, the gsheet writer is shared
            // across exports instead of made new.
            final Optional<ConsolidationWriters> consolidationWriters = saveLoc.getDriveAccount();
            if (consolidationWriters.isPresent()) {
                //
                // This is a consolidation
                //
                writer = consolidationWriters.get()
                        .getGoogleSheetsWriter(sheetName, saveLoc, removeEmpty);
            } else {
                writer = new GoogleSheetsWriter(saveLoc, sheetName, removeEmpty);
            }
            return writer;
        }

        // Any other suffix is still written as csv, with a warning logged.
        log.warn("Unknown file suffix, writing file as csv, file: {}", filePath);

        return new CsvWriter(filePath, removeEmpty);
    }

    private static ReportWriter createSheetWriter(final String filePath,
                                                  final String sheetName,
                                                  final SaveLocation saveLocation,
                                                  final FileFormat fileFormat,
                                                  final boolean removeEmpty) {
        SheetWriter writer;
        // Excel outputs are routed the same way: consolidated locations share one writer, others
        // get a new one.
        final Optional<ConsolidationWriters> consolidationWriters = saveLocation.getDriveAccount();
        if (consolidationWriters.isPresent()) {
            //
            // This is a consolidation
            //
            writer = consolidationWriters.get()
                    .getExcelWriter(filePath, fileFormat, sheetName, removeEmpty);
        } else {
            writer = newExcelWriter(fileFormat, filePath, sheetName, removeEmpty);
        }
        return writer;
    }

    private static AbstractSheetWriter newExcelWriter(final FileFormat fileFormat,
                                                      final String filePath,
                                                      final String sheetName,
                                                      final boolean removeEmpty) {
        // GSHEET never reaches this point because .gsheet paths are handled before it.
        return switch (fileFormat) {
            case FileFormat.XLS -> new XlsWriter(filePath, sheetName, removeEmpty);
            case FileFormat.XLSX -> new XlsxWriter(filePath, sheetName, removeEmpty);
            case FileFormat.GSHEET -> throw new IllegalArgumentException("Didn't expect GSHEET");
        };
    }
}
