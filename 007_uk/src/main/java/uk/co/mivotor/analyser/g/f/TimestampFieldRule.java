package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.DATE_MILLIS;
import static uk.co.mivotor.analyser.g.b.ColumnType.TIMESTAMP_MILLIS;
import static uk.co.mivotor.analyser.g.b.ColumnType.TIME_MILLIS;
import static uk.co.mivotor.analyser.g.f.RequestUtils.findIndices;

import java.util.List;

final class TimestampFieldRule
        implements Rule {
    /**
     * If any cell may hold a timestamp,
     * the date and time candidates are removed from every cell.
     */
    @Override
    public final void apply(final Row row) {
        List<Integer> indices;
        // The index list itself is not used further; only whether any timestamp candidate exists
        // matters.
        if (!(indices = findIndices(TIMESTAMP_MILLIS, row)).isEmpty()) {
            row.removeField(DATE_MILLIS);
            row.removeField(TIME_MILLIS);
        }
    }
}
