package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.TIMESTAMP_MILLIS;
import static uk.co.mivotor.analyser.g.f.RequestUtils.findIndices;

import java.util.List;

/**
 * A log line has one time stamp: when several cells may hold it, it is kept only at the first of
 * them, as {@link ResponseTimeRule} does for the response time.
 */
final class TimestampColumnRule implements Rule {

    @Override
    public final void apply(final Row row) {
        final List<Integer> indices;
        // With one candidate or none, nothing changes. For candidates [2, 5], only 2 keeps the
        // time stamp.
        if ((indices = findIndices(TIMESTAMP_MILLIS, row)).size() > 1) {
            row.removeFieldExcept(TIMESTAMP_MILLIS, indices.get(0));
        }
    }
}
