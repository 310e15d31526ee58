/*
 * A parent node that stores several values apart from one shared prefix, so callers can read them
 * bare or prefixed. Rendering uses only the bare values.
 */
package uk.co.mivotor.seospider.structured.data.a;

import java.util.List;

import uk.co.mivotor.seospider.structured.data.a.b.id945878610;

/**
 * A list of values sharing a common value prefix.
 */
public final class ValueList extends ParentNode {

    private final String valuePrefix;
    private final List<String> values;

    public ValueList(final String prefix, final String localName, final String valuePrefix, final List<String> values) {
        super(prefix, localName);
        this.valuePrefix = valuePrefix;
        this.values = values;
    }

    public final List<String> getPrefixedValues() {
        // Builds a new list on each call: prefix "ex:" with values ["A", "B"] gives ["ex:A",
        // "ex:B"].
        return values.stream().map(e -> valuePrefix + e).toList();
    }

    public final List<String> getValues() {
        return values;
    }

    public final String getFirstValue() {
        // Returns the empty string for an empty list rather than failing, and render relies on
        // this.
        return values.isEmpty() ? "" : values.get(0);
    }

    public final String getValuePrefix() {
        return valuePrefix;
    }

    @Override
    public final void accept(final id945878610 visitor) {
        visitor.id1986286646(this);
    }

    @Override
    public final String render() {
        // Two or more values are joined, so ["A", "B"] renders as "A, B". A single value renders
        // as itself and an empty list renders as "".
        if (values.size() > 1) {
            return String.join(", ", values);
        } else {
            return getFirstValue();
        }
    }
}
