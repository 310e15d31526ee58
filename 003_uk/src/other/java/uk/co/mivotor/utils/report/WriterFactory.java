/*
 * Picks a report writer from the suffix of the save location's file path. .csv gives a CSV writer,
 * .xls and .xlsx give Excel workbook writers, and .gsheet gives a Google Sheets writer. When the
 * location has a consolidation target, the Excel and Sheets writers come from that registry, so
 * several reports share one writer. Any other suffix falls back to CSV with a warning.
 */
package uk.co.mivotor.utils.report;

import java.nio.file.Path;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.savelocation.SaveLocationData;

public final class WriterFactory {
    private static final Logger log = LogManager.getLogger(WriterFactory.class);

    private WriterFactory() {
    }

    public static ReportWriter create(final Path dataDirectory,
                                      final SaveLocationData location,
                                      final String baseName) {
        final ReportWriter writer;
        // The absolute path is used both for choosing the format and as the output target.
        final String filePath = location.getFile()
                .getAbsolutePath();

        final String destination;
        // This only affects the log message; the choice of writer below depends on the suffix
        // alone.
        if (location.isLocal()) {
            destination = filePath;
        } else {
            destination = "GoogleDrive Account: " + location.getGoogleDriveAccountName();
        }
        log.info("Writing report {} to {} using dataDirectory: {}", baseName, destination, dataDirectory);

        // The suffix checks are case-sensitive, so "report.CSV" matches none of them and reaches
        // the CSV fallback with a warning.
        if (filePath.endsWith(".csv")) {
            writer = new CsvWriter(filePath);
        } else if (filePath.endsWith(".xls")) {
            writer = createExcelWriter(filePath, baseName, location, OutputFormat.XLS);
        } else if (filePath.endsWith(".xlsx")) {
            writer = createExcelWriter(filePath, baseName, location, OutputFormat.XLSX);
        } else if (filePath.endsWith(".gsheet")) {
            // With a registry present, every .gsheet report reuses the registry's shared writer
            // under the base name as its new sheet.
            final Optional<WriterRegistry> consolidationTarget = location.getConsolidationTarget();
            if (consolidationTarget.isPresent()) {
                writer = consolidationTarget.get().getSheetsWriter(dataDirectory, baseName, location);
            } else {
                writer = new GoogleSheetsWriter(dataDirectory, location, baseName);
            }
        } else {
            log.warn("Unknown file suffix, writing file as csv, file: {}", filePath);
            writer = new CsvWriter(filePath);
        }

        return writer;
    }

    private static ReportWriter createExcelWriter(final String filePath, final String baseName,
                                                  final SaveLocationData location, final OutputFormat outputFormat) {
        final SheetWriter writer;

        // With a consolidation target, the registry returns its cached writer or creates one, so
        // reports go to separate sheets of one workbook.
        final Optional<WriterRegistry> consolidationTarget = location.getConsolidationTarget();
        if (consolidationTarget.isPresent()) {
            writer = consolidationTarget.get().getExcelWriter(filePath, outputFormat, baseName);
        } else {
            writer = newExcelWriter(outputFormat, filePath, baseName);
        }

        return writer;
    }
    
    private static AbstractWorkbookWriter newExcelWriter(OutputFormat outputFormat, String filePath, String baseName) {
        return switch (outputFormat) {
            case XLS -> new XlsWriter(filePath, baseName);
            case XLSX -> new XlsxWriter(filePath, baseName);
            // Callers only pass XLS or XLSX here, since the .gsheet branch never calls this
            // method.
            case GSHEET -> throw new IllegalArgumentException("Didn't expect GSHEET");
        };
    }
}
