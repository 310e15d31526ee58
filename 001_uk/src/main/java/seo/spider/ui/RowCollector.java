/*
 * Implements ReportWriter by keeping only the rows passed to appendRow, in order, and ignoring
 * every other call. A report can thus be captured in memory and read back through getResults as
 * ListWrapper objects.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.export.ReportWriter;

/**
 * Writer that keeps the appended rows in a list.
 */
final class RowCollector implements ReportWriter {
    
    private final List<List<?>> rows = new ArrayList<>();

    /**
     * String rows written here are dropped, so getResults returns only rows that arrived through
     * appendRow.
     */
    @Override
    public final void writeRow(List<String> columns) {
    }

    @Override
    public final void appendRow(List<?> rows) {
        this.rows.add(rows);
    }

    @Override
    public final void writeBlankRow() {
    }

    @Override
    public final void setSheetName(String name) {
    }

    @Override
    public final void discardOutput() {
    }

    @Override
    public final void close() {
    }

    /**
     * Return collected rows.
     */
    public final List<ListWrapper> getResults() {
        return rows.stream()
                .map(ListWrapper::new)
                .toList();
    }
}
