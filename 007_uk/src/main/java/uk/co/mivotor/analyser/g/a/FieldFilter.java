package uk.co.mivotor.analyser.g.a;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.b.FieldTypes;

/**
 * Tracks the indexes of fields of one particular field type whose values have been the unset
 * placeholder ("-") in every row seen since the fields were set.
 */
public final class FieldFilter
{
    private List<Integer> indexes = Collections.emptyList();
    private List<FieldType> fields = Collections.emptyList();
    private boolean initialised;

    /**
     * Replacing the fields re-arms the filter, so the next row of matching size rebuilds the
     * tracked indexes from scratch.
     */
    public final void setFields(final List<FieldType> fields)
    {
        this.fields = fields;
        initialised = true;
    }

    /**
     * Checks a row of values against the tracked indexes.
     * @param values the field values of one row
     * @return true if a tracked index no longer holds an unset value and was dropped
     */
    public final boolean filter(final List<String> values)
    {
        var updated = false;

        // Rows whose value count differs from the field count are skipped entirely and neither
        // seed nor prune the indexes.
        if (values.size() == fields.size())
        {
            // The first matching row after setFields seeds the indexes and never reports an
            // update.
            if (initialised)
            {
                initialised = false;
                initIndexes(values);
            }
            else
            {
                // Collected first and removed afterwards so the tracked list is not modified while
                // it is being streamed.
                final var invalid = indexes.stream()
                        .filter(i -> !isUnsetField(values.get(i), i))
                        .toList();

                if (!invalid.isEmpty())
                {
                    updated = true;
                    // removeAll drops the Integer values themselves, not positions, so the
                    // remaining indexes stay correct.
                    indexes.removeAll(invalid);
                }
            }
        }

        return updated;
    }

    private void initIndexes(final List<String> values)
    {
        // A mutable list is collected here because filter later removes entries from it in place.
        indexes = IntStream.range(0, fields.size())
                .filter(i -> isUnsetField(values.get(i), i))
                .mapToObj(Integer::valueOf)
                .collect(Collectors.toList());
    }

    private boolean isUnsetField(final String text, final int index)
    {
        boolean isUnset = false;

        // A "-" value counts as unset only when the field at that index is the single field type
        // compared against below; any other type is never tracked.
        if ("-".equals(text))
        {
            if (fields.get(index) == FieldTypes.UNKNOWN_FIELD_TYPE)
            {
                isUnset = true;
            }
        }

        return isUnset;
    }
}
