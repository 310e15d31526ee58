package uk.co.mivotor.analyser.g.f;

import java.util.List;
import java.util.Map;

import uk.co.mivotor.analyser.g.b.FieldType;

public final class HeaderValueRule
        implements Rule {
    private final List<String> names;
    private final Map<String, FieldType> valuesByName;

    public HeaderValueRule(final List<String> headers, final Map<String, FieldType> valuesByName) {
        this.names = headers;
        this.valuesByName = valuesByName;
    }

    @Override
    public final void apply(final Row row) {
        // Each header name that maps to a value fixes that value at the header's index
        // and removes its field from every other cell.
        for (int i = 0; i < names.size(); i ++) {
            final FieldType value;

            // A header name with no mapped value, or an index beyond the row, is skipped.
            if ((value = valuesByName.get(names.get(i))) != null && i < row.size()) {
                // Removing the field first also clears it at index i, after which set replaces
                // that cell's contents with just this value.
                row.removeField(value.getColumnType());
                row.get(i).set(value);
            }
        }
    }
}
