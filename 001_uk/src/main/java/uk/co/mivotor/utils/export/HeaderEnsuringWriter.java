package uk.co.mivotor.utils.export;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A ReportWriter that ensures the expected header column is output. This is used to
 * ensure a header column is output when if the data source provides no row data and
 * some data sources might not provide a header row if there is no data. In this case
 * we use this writer to ensure the correct header column is written out
 */
public final class HeaderEnsuringWriter implements ReportWriter {

    private final ReportWriter delegate;
    private final String header;
    private final String headerValue;

    /**
     * {@code true} if the header is missing and we should append the header to data rows
     * when using the {@link #appendRow(List)} method.
     */
    private boolean headerMissing;

    public HeaderEnsuringWriter(final ReportWriter delegate,
                                final String header,
                                final String headerValue) {
        this.delegate = delegate;
        this.header = header;
        this.headerValue = headerValue;
    }

    @Override
    public void writeRow(List<String> values) {
        // Checked again on each header row, so each section decides for itself whether to add the
        // column.
        headerMissing = !values.contains(header);
        //
        // Append the header if the data source didn't provide it
        //
        List<String> row = values;
        if (headerMissing) {
            // The values are copied so the caller's list is not changed.
            row = new ArrayList<>(values);
            row.add(header);
        }
        delegate.writeRow(row);
    }

    @Override
    public void appendRow(List<?> values) {
        //
        // Add default header value if header is missing
        //
        List<?> row = values;
        // Data rows only get the default value when the last header written lacked the column, so
        // their width matches the header.
        if (headerMissing) {
            List<Object> withValue = new ArrayList<>(values);
            withValue.add(headerValue);
            row = withValue;
        }
        delegate.appendRow(row);
    }

    @Override
    public void writeBlankRow() {
        delegate.writeBlankRow();
    }

    @Override
    public void setSheetName(String sheetName) {
        delegate.setSheetName(sheetName);
    }

    @Override
    public void discardOutput() {
        delegate.discardOutput();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
