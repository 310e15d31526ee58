/*
 * Exports paged query results to a report file on its own single-thread executor. onExported
 * queues write, which resets the query to row 0, opens a writer and requests the first page.
 * writePage writes the summary rows, a blank row and the headers on that first page only, then
 * appends the page's rows and requests the next page from linesWritten until the total is reached.
 * The writer, outputPath, linesWritten and the volatile cancelled flag are shared across these
 * page callbacks; at the end the writer is closed, or discarded on cancel, and finish refreshes
 * the view.
 */
package uk.co.mivotor.analyser.h.a;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.scene.control.TableColumnBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.a.ExportListener;
import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnProperty;
import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.analyser.h.ExportView;
import uk.co.mivotor.analyser.h.SummaryRow;
import uk.co.mivotor.analyser.project.api.RowData;
import uk.co.mivotor.analyser.project.Project;
import uk.co.mivotor.ui.javafx.ExportDialogHandler;
import uk.co.mivotor.ui.javafx.q.d.ObjectValueFormatter;
import uk.co.mivotor.utils.export.ReportWriterFactory;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.utils.CancelPolicy;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Writes a project's data into the requested report format.
 */
public class ReportWriter<R extends uk.co.mivotor.analyser.project.api.ApiRequest> implements ExportListener {

    private static final Logger LOGGER = LogManager.getLogger(ReportWriter.class);

    private static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance(Locale.UK);

    private final ExportView view;
    private final Project project;
    private final uk.co.mivotor.ui.javafx.n.RequestHandler<R> requester;
    private final R query;
    private final List<SummaryRow> summaryRows;
    /** The table's columns as shown (the column chooser takes hidden ones out), each with its ColumnProperty. */
    private final List<? extends TableColumnBase<?, ?>> shownColumns;

    private ExecutorService executor;
    private int pageSize = 10000;

    private String outputPath;
    private int linesWritten;
    private volatile boolean cancelled;
    private uk.co.mivotor.utils.export.ReportWriter writer;

    public ReportWriter(ExportDialogHandler view, Project project,
            uk.co.mivotor.ui.javafx.n.RequestHandler requester, uk.co.mivotor.analyser.project.api.ApiRequest query, List summaryRows,
            List<? extends TableColumnBase<?, ?>> shownColumns) {
        this.view = view;
        // List.copyOf keeps an unmodifiable snapshot, so column-chooser changes made after the
        // export starts do not change which columns are written.
        this.shownColumns = List.copyOf(shownColumns);
        this.project = project;
        this.requester = requester;
        this.query = (R) query;
        this.summaryRows = summaryRows;
        // One named worker thread, so exports queued by repeated onExported calls start one at a
        // time.
        this.executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.V.NamedThreadFactory("Report Writer"));
    }

    @Override
    public final void onExported(SaveLocation target, boolean close) {
        executor.execute(() -> write(target, close));
    }

    /**
     * The flag is set first so that writeChunk stops at its next row.
     */
    public void cancel() {
        // Because cancelled is volatile, the row loop in writeChunk sees this write and breaks;
        // writePage then discards the output instead of requesting more pages.
        this.cancelled = true;
        view.hideProgress();
    }

    private void write(SaveLocation target, boolean close) {
        view.prepareExport();
        view.showStatus(new Progress(uk.co.mivotor.ui.a.Translations.translate("export.generating")));
        // Each export starts at row 0 and fetches pages of pageSize (10000) rows; later pages
        // change only the start index.
        query.setStartIdx(0);
        query.setMaxResults(pageSize);
        outputPath = target.getFile().getAbsolutePath();

        try {
            this.writer = ReportWriterFactory.createReportWriter(target::getFile, target.getFile()::getName, target, false);
            // Only this first request passes firstPage true; finish is wrapped as the done
            // callback carried through every later page.
            requester.request(CancelPolicy.NON_CANCELLABLE, query, page -> writePage(() -> finish(target, close), page, true));
        } catch (Exception e) {
            // Failures creating the writer or sending the first request land here; IOExceptions
            // while writing pages are handled in writePage.
            view.showError(uk.co.mivotor.ui.a.Translations.translate("export.failedtowrite", outputPath));
            LOGGER.warn("Exception writing {}", outputPath, e);
        }
    }

    // The job of this method is to write the first whole page to establish headers etc., and then continuously write
    // single pages.
    private void writePage(uk.co.mivotor.utils.r.VoidCall done, RowData page, boolean firstPage) {
        try {
            if (firstPage) {
                LOGGER.debug(() -> "First run through");
                writeSummary(summaryRows);
                writeColumnHeaders(page);
            }
                writeChunk(page);
            if (!cancelled) {
                // Example: with 25,000 rows available and pages of 10,000, linesWritten reaches
                // 10,000 and then 20,000, each time requesting from that start index, and then
                // 25,000, which closes the writer.
                if (linesWritten != page.getTotalResultsAvailable()) {
                    query.setStartIdx(linesWritten);
                    requester.request(CancelPolicy.NON_CANCELLABLE, query, nextPage -> writePage(done, nextPage, false));
                } else {
                    LOGGER.info(() -> "Export finished. Lines written: " + NUMBER_FORMAT.format(linesWritten));
                    // The writer is closed before done runs, so finish can open a complete file.
                    writer.close();
                    done.call();
                }
            } else {
                LOGGER.info(() -> "Export cancelled. Lines written: " + NUMBER_FORMAT.format(linesWritten));
                // On cancel, writer.discardOutput() is called instead of close, and the view is told the
                // export was cancelled.
                writer.discardOutput();
                view.exportCancelled();
                done.call();
            }
        } catch (IOException e) {
            // On an I/O failure done is not called, so finish neither refreshes the view nor opens
            // the file.
            LOGGER.warn("IOException writing {}", outputPath, e);
            view.showError(uk.co.mivotor.ui.a.Translations.translate("export.failedtowrite", outputPath));
        }
    }

    private void finish(SaveLocation target, boolean close) {
        view.refresh();
            // The view is refreshed either way; the file is opened only when close is true and the
            // export was not cancelled.
            if (close && !cancelled) {
            target.open();
            }
    }

    private void writeColumnHeaders(RowData page) throws IOException {
        LOGGER.debug(() -> page);
        // An empty first page writes no header row, though the summary and its blank row are
        // already written.
        if (page.size() > 0) {
            // Headers come from the first row's cells and pass the same isShown test as rowValues,
            // and POS is left out just as writeChunk strips it from each row, so header and value
            // counts line up.
            List<String> headers = page.get(0).stream()
                    .map(uk.co.mivotor.analyser.column.ColumnData::getColumnType)
                    .map(AbstractColumnType::getColumnProperty)
                    .filter(property -> isShown(property) && !property.getDbFieldName().equals(UrlSummaryTable.POS.getName()))
                    .map(ColumnProperty::getLocalizedName)
                    .toList();
            writer.writeRow(headers);
        }
    }

    // Writes a table's data as a flat list of rows.
    private void writeChunk(RowData page) throws IOException {
        LOGGER.debug(() -> "Writing data chunk: " + page.getRowRange());
        // One formatter per page, built from the project's front-end config and set up per cell in
        // rowValues.
        ObjectValueFormatter context = new ObjectValueFormatter(
                project.getConfig().getFrontEndConfig());
        for (Map.Entry<Integer, TableRow> entry : page) {
            if (cancelled) {
                break;
            }
            // This removes POS from the page's TableRow itself, before its values are read.
            entry.getValue().removeColumns(
                    UrlSummaryTable.POS.getName());
            List<Object> row = rowValues(context, entry);
            writer.appendRow(row);
            linesWritten++;
            // Called for every row, but reportProgress only updates the view on each hundredth.
            reportProgress(page.getTotalResultsAvailable());
        }
    }

    // Writes all rows of summary information.
    private void writeSummary(List<SummaryRow> rows) throws IOException {
        for (SummaryRow row : rows) {
            List<String> summaryRow = new ArrayList<>();
            summaryRow.add(row.label());
            summaryRow.add(row.value());
            writer.appendRow(summaryRow);
        }
        // The blank row separating the summary from the headers is written even when there are no
        // summary rows.
        writer.writeBlankRow();
    }

    // Transforms the required column data into objects that can be passed into the writer's write method unchanged.
    private List<Object> rowValues(ObjectValueFormatter context, Map.Entry<Integer, TableRow> entry) {
        List<Object> row = new ArrayList<>();
        List<uk.co.mivotor.analyser.column.ColumnData> cells = entry.getValue().getColumns();

        for (uk.co.mivotor.analyser.column.ColumnData cell : cells) {
            // A column the table hides (internal ids, or hidden in the column chooser) is not
            // written, as its header is not.
            if (!isShown(cell.getColumnType().getColumnProperty())) {
                continue;
            }
            // accept must come before format: the column type sets up the shared formatter for its
            // own values.
            cell.getColumnType().accept(context);
            row.add(context.format(cell.getValue()));
        }
        return row;
    }

    private boolean isShown(ColumnProperty property) {
        // A property counts as shown only if it is not hidden and some displayed column's user
        // data is a ColumnProperty with the same DB field name; columns with any other user data
        // never match.
        return !property.isHidden() && shownColumns.stream().anyMatch(column -> column.getUserData() instanceof ColumnProperty shown
                && shown.getDbFieldName().equals(property.getDbFieldName()));
    }

    private void reportProgress(int rowCount) {
        // Example: with 1,000 rows, updates happen at 100, 200 and so on, showing 0.3 at 300; the
        // float cast avoids integer division, which would give 0.
        if (linesWritten % 100 == 0) {
            view.showStatus(new Progress((float) linesWritten / rowCount, uk.co.mivotor.ui.a.Translations.translate("export.writing")));
        }
    }
}
