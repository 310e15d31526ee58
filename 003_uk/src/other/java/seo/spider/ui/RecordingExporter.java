/*
 * Report writer that keeps each written row in memory and ignores headers, blank rows, naming,
 * output disabling and close. A report can therefore be captured and read back as ListHolder
 * entries.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.report.ReportWriter;

final class RecordingExporter implements ReportWriter
{
    private final List<List<?>> recordedRows = new ArrayList<>();

    @Override
    public void writeHeader(final List<String> field)
    {
        // no-op
    }

    @Override
    public void writeRow(final List<?> row)
    {
        this.recordedRows.add(row);
    }

    @Override
    public void writeBlankRow()
    {
        // no-op
    }

    @Override
    public void setBaseName(final String spreadsheetName)
    {
        // no-op
    }

    @Override
    public void disableOutput()
    {
        // no-op
    }

    @Override
    public void close()
    {
        // no-op
    }

    @Override
    public boolean isAppendable()
    {
        return true;
    }

    public List<ListHolder> getEntries()
    {
        // Wraps each recorded row in a new ListHolder, in the order the rows were written.
        return recordedRows.stream().map(ListHolder::new).toList();
    }
}
