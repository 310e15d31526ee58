/*
 * Picks a ReportWriter from the suffix of the export file's absolute path: .csv, .xls, .xlsx and
 * .gsheet each get their own writer, and any other suffix falls back to CSV with a warning.
 * Workbook and Google Sheets writers come from the result's drive account when one is present;
 * otherwise local writers are built. The public create uses the file name as the title and passes
 * false for empty-sheet removal in every branch.
 */
package uk.co.mivotor.utils.u;

import java.io.IOException;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.M.ExportResult;

/**
 * Helper class for creating a {@link ReportWriter} for exporting reports.
 * Local files will be used unless a report provider is set on the {@link ExportResult}.
 */
public final class ReportWriters {

    private static final Logger LOG = LogManager.getLogger(ReportWriters.class);

    private ReportWriters() {
        // no-op
    }

    /**
     * Create an appropriately configured writer for the source.
     *
     * @param source the report location
     * @return a writer suitable for the source
     */
    public static ReportWriter create(ExportResult source) throws IOException {

        // The title is the bare file name, for example "report.xlsx".
        return create(source, source.getFile()::getName, false);
    }

    /**
     * Create an appropriately configured writer for the source.
     *
     * @return a writer suitable for the source
     */
    private static ReportWriter create(ExportResult source, Supplier<String> titleSupplier,
            boolean removeEmptySheets) throws IOException {
        var path = source.getFile().getAbsolutePath();
        var title = titleSupplier.get();
        LOG.info("Writing report {} to {}", title, path);
        ReportWriter writer;
        // The suffix test is case-sensitive, so "REPORT.XLSX" falls through to CSV; ".xlsx" does
        // not end with ".xls", so the order of the checks is safe.
        if (path.endsWith(".csv")) {
            writer = new CsvReportWriter(path, false);
        } else if (path.endsWith(".xls")) {
            writer = createWorkbookWriter(path, title, source, ReportFormat.XLS, false);
        } else if (path.endsWith(".xlsx")) {
            writer = createWorkbookWriter(path, title, source, ReportFormat.XLSX, false);
        } else if (path.endsWith(".gsheet")) {
            writer = createGoogleSheetWriter(title, source, false);
        } else {
            LOG.warn("Unknown file suffix, writing file as csv, file: {}", path);
            writer = new CsvReportWriter(path, false);
        }
        return writer;
    }

    private static ReportWriter createWorkbookWriter(String path, String title, ExportResult source,
            int format, boolean removeEmptySheets) throws IOException {

        MultiSheetWriter writer;
        // The drive account is optional; with one present, it supplies the writer for the path.
        var provider = source.getDriveAccount();
        if (provider.isPresent()) {
            writer = provider.get().getOrCreateExcelWriter(path, format, title, removeEmptySheets);
        } else {
            writer = createLocalWriter(format, path, title, removeEmptySheets);
        }
        return writer;
    }

    private static BaseWorkbookWriter createLocalWriter(int format, String path, String title,
            boolean removeEmptySheets) throws IOException {
        // .gsheet paths go to createGoogleSheetWriter, so a GSHEET code here is rejected outright.
        return switch (format) {
            case ReportFormat.XLSX -> new StreamingXlsxWriter(path, title, removeEmptySheets);
            case ReportFormat.GSHEET -> throw new IllegalArgumentException(
                    "Didn't expect GSHEET");
            case ReportFormat.XLS -> new XlsWriter(path, title, removeEmptySheets);
            default -> throw new IllegalStateException("Unexpected value: " + format);
        };
    }

    private static MultiSheetWriter createGoogleSheetWriter(String title, ExportResult source,
            boolean removeAllEmptySheets) {
        MultiSheetWriter writer;
        var provider = source.getDriveAccount();
        if (provider.isPresent()) {
            // Without a drive account, the Sheets writer is built straight from the export result.
            writer = provider.get().getOrCreateSheetsWriter(title, source, removeAllEmptySheets);
        } else {
            writer = new GoogleSheetsWriter(source, title, removeAllEmptySheets);
        }
        return writer;
    }
}
