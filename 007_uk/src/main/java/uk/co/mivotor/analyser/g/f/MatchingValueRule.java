package uk.co.mivotor.analyser.g.f;

import static java.util.stream.Collectors.toList;
import static uk.co.mivotor.analyser.g.f.RequestUtils.valuesAt;

import java.util.List;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.b.DelegatingFieldType;

/**
 * Marks candidate values whose cell position matches a sample string by wrapping them in
 * DelegatingFieldType.
 */
public final class MatchingValueRule
        implements Rule {
    private final TokenisedLogLines columns;

    public MatchingValueRule(final TokenisedLogLines columns) {
        this.columns = columns;
    }

    /**
     * Wraps every candidate value that matches one of the sample strings
     * at the index of its cell.
     */
    @Override
    public final void apply(final Row row) {
        for (int i = 0; i < row.size(); i ++) {
            Cell cell;
            // Iterates over a copy since the cell is changed inside the loop.
            for (final FieldType value : (cell = row.get(i)).stream().collect(toList())) {
                if (matches(i, value)) {
                    // The plain value is removed before the wrapper is added so the cell never
                    // holds both.
                    cell.remove(value);
                    cell.add(new DelegatingFieldType(value));
                }
            }
        }
    }

    /**
     * True if any sample value at this index satisfies value.isUnset; false when no column reaches the
     * index.
     */
    private boolean matches(final int index, final FieldType value) {
        final List<String> values = valuesAt(index, columns);
        return values.stream().anyMatch(value::isUnset);
    }
}
