package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.ColumnType.RESPONSE_TIME;
import static uk.co.mivotor.analyser.g.b.FieldTypes.RESPONSE_TIME_SECS_FIELD_TYPE;
import static uk.co.mivotor.analyser.g.f.RequestUtils.findIndices;

import java.util.List;

/**
 * When several cells may hold the response time, the field is kept only
 * at the first of them that also holds RESPONSE_TIME_SECS_FIELD_TYPE, otherwise only at column 0.
 */
public final class ResponseTimeRule
        implements Rule {

    @Override
    public final void apply(final Row row) {
        final List<Integer> indices;
        // A single candidate needs no choice, so the row is changed only when two or more cells
        // compete.
        if ((indices = findIndices(RESPONSE_TIME, row)).size() > 1) {
            indices.stream()
                    .filter(index -> row.get(index).contains(RESPONSE_TIME_SECS_FIELD_TYPE))
                    .findFirst()
                    .ifPresentOrElse(
                            index -> setResponseTime(row, index),
                            () -> setResponseTime(row, 0));
        }
    }

    /**
     * Index 0 is used as the fallback even when cell 0 had no response-time candidate, in which
     * case the field is removed from every cell.
     */
    private static void setResponseTime(final Row row, final int index) {
        // Clears field on all but the provided index.
        row.removeFieldExcept(RESPONSE_TIME, index);
    }
}
