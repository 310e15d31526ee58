package uk.co.mivotor.analyser.project.api;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Stream;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.utils.utils.NumberFormatter;

/**
 * Rows are keyed by URL ApiRequestBuilder; the row range records the smallest and largest ApiRequestBuilder that has been put.
 */
public final class RowData implements
        Iterable<Map.Entry<Integer, TableRow>>
{
    private final Map<Integer, TableRow> rows = new HashMap<>();
    private RowRange rowRange = new RowRange();
    private int totalResultsAvailable = 0;

    public final int getTotalResultsAvailable()
    {
        return this.totalResultsAvailable;
    }

    public final void setTotalResultsAvailable(final int value)
    {
        this.totalResultsAvailable = value;
    }

    public final void put(final Integer urlId, final TableRow row)
    {
        // The range is updated before the insert, because updateRowRange tests whether the map is
        // empty; putting the same ApiRequestBuilder again leaves the range unchanged.
        updateRowRange(urlId);
        this.rows.put(urlId, row);
    }

    public final TableRow get(final Integer urlId)
    {
        return this.rows.get(urlId);
    }

    public final int size()
    {
        return this.rows.size();
    }

    public final boolean isEmpty()
    {
        return this.rows.isEmpty();
    }

    public final RowRange getRowRange()
    {
        return this.rowRange;
    }

    public final Stream<TableRow> stream()
    {
        // The HashMap has no order, so the stream sorts by URL ApiRequestBuilder; the iterator below is not
        // ordered.
        return this.rows.entrySet().stream()
                .sorted(Comparator.comparingInt(Map.Entry::getKey))
                .map(Map.Entry::getValue);
    }

    @Override
    public final Iterator<Map.Entry<Integer, TableRow>> iterator()
    {
        return this.rows.entrySet().iterator();
    }

    @Override
    public final String toString()
    {
        return "RowData [mData=" + this.rows +
                ", mRowRange=" + this.rowRange +
                ", mTotalResultsAvailable=" +
                NumberFormatter.UK_NUMBER_FORMAT
                .format(this.totalResultsAvailable) +
                "]";
    }

    public final String toSummaryString()
    {
        return "RowData [mRowRange=" + this.rowRange +
                ", mTotalResultsAvailable=" +
                NumberFormatter.UK_NUMBER_FORMAT
                .format(this.totalResultsAvailable) +
                "]";
    }

    private void updateRowRange(final Integer urlId)
    {
        // The first put sets start directly, because the initial 0 would otherwise win the min.
        if (this.rows.isEmpty())
        {
            this.rowRange.setStart(urlId);
        }
        else
        {
            this.rowRange.setStart(Math.min(this.rowRange.getStart(), urlId));
        }

        // The end is not reset on the first put, so it never falls below its initial 0; for
        // example, ids -5 and -2 give an end of 0.
        this.rowRange.setEnd(Math.max(this.rowRange.getEnd(), urlId));
    }
}
