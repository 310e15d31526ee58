/*
 * Keeps a single shared sheet writer and save location so that several reports end up in one
 * workbook or spreadsheet. The save location it builds names this registry as its consolidation
 * target, which makes WriterFactory ask here for a writer. The first request creates the writer,
 * and later requests switch it to a new sheet. reset runs the writer's finish step and clears both
 * caches, so the next report starts afresh.
 */
package uk.co.mivotor.utils.report;

import java.io.File;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.savelocation.SaveLocationData;
import uk.co.mivotor.utils.savelocation.SaveLocationType;

public class WriterRegistry {
    private static final Logger log = LogManager.getLogger(WriterRegistry.class);

    private SheetWriter cachedWriter = null;
    private SaveLocationData cachedLocation = null;

    public final void reset() {
        if (this.cachedWriter != null) {
            // finish runs the workbook's finishing step even when markFinished was called, which
            // makes reset the place where that step happens.
            this.cachedWriter.finish();
        }
        this.cachedWriter = null;
        this.cachedLocation = null;
    }

    public final SaveLocationData getSaveLocation(final File file,
                                            final String fileExtension) {
        // use existing save location if it exists
        if (this.cachedLocation != null) {
            log.debug("Reusing existing SaveLocationData for consolidation");
        } else {
            log.debug("Creating new SaveLocationData for consolidation");
            // The file and extension are only read on the first call; later calls return this
            // location whatever they are given.
            this.cachedLocation =
                    SaveLocationData.of(file, SaveLocationType.FILE)
                            .withExtension(fileExtension)
                            .withConsolidationTarget(this)
                            .build();
        }

        return this.cachedLocation;
    }

    public final SheetWriter getSheetsWriter(final Path dataDirectory, final String sheetName,
                                       final SaveLocationData location) {
        if (this.cachedWriter != null) {
            log.debug("Reusing existing Google Sheets writer for consolidation");
            // On reuse, the writer is given a new sheet under this name instead of a new file.
            this.cachedWriter.setSheetName(sheetName);
        } else {
            log.debug("Creating new GoogleSheets writer for consolidation");
            this.cachedWriter = new GoogleSheetsWriter(dataDirectory, location, sheetName);
        }

        return this.cachedWriter;
    }

    public final SheetWriter getExcelWriter(final String filePath, final OutputFormat outputFormat,
                                      final String sheetName) {
        if (this.cachedWriter != null) {
            log.debug("Reusing existing Excel file writer for consolidation");
            this.cachedWriter.setSheetName(sheetName);
        } else {
            log.debug("Creating new Excel file writer for consolidation");
            final AbstractWorkbookWriter writer = switch (outputFormat) {
                case XLS -> new XlsWriter(filePath, sheetName);
                case XLSX -> new XlsxWriter(filePath, sheetName);
                case GSHEET -> throw new IllegalArgumentException("Didn't expect GSHEET");
            };
            // Marking the writer finished makes each report's close skip finishWorkbook, so the
            // workbook stays usable for the next sheet until reset runs finish.
            writer.markFinished(true);
            this.cachedWriter = writer;
        }

        return this.cachedWriter;
    }
}
