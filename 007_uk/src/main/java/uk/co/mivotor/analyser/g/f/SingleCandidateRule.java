/*
 * Settles cells that own exactly one value found in no other cell: such a cell is cut down to that
 * value, and the once-only values are recomputed before the next cell, since narrowing a cell can
 * make other values once-only.
 */
package uk.co.mivotor.analyser.g.f;

import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toSet;
import static uk.co.mivotor.analyser.g.f.RequestUtils.allValues;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.b.FieldTypes;

public final class SingleCandidateRule
        implements Rule {
    @Override
    public final void apply(final Row row) {
        // Values that occur in only one cell of the row.
        final List<FieldType> values = candidateValues(row);
        for (final Cell cell : row) {
            List<FieldType> filtered;
            if ((filtered = cell.stream().filter(values::contains).collect(toList()))
                    .size() == 1) {
                cell.clear();
                cell.add(filtered.get(0));

                // Recompute the candidate values after the change.
                values.clear();
                values.addAll(candidateValues(row));
            }
        }
    }

    private static Set<FieldType> toDistinctSet(final List<FieldType> values) {
        final Set<Object> addedValues = new HashSet<>();
        return values
                .stream()
                .filter(value -> !addedValues.add(value))
                .collect(toSet());
    }

    /**
     * toDistinctSet returns the values seen more than once, so removeAll strips every copy of them
     * and leaves each once-only value; with cells {A,B}, {B,C}, {C} only A remains, then A and B
     * once the first cell is narrowed.
     */
    private static List<FieldType> candidateValues(final Row row) {
        final List<FieldType> values;
        final Set<FieldType> distinctValues = toDistinctSet(values = allValues(row));
        values.removeAll(distinctValues);
        values.remove(FieldTypes.UNKNOWN_FIELD_TYPE);
        return values;
    }
}
