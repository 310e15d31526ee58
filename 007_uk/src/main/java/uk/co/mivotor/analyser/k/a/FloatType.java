/*
 * Floating-point value type: parse turns text into a Double, the default is 0.0, and the column
 * builder is told the column is numeric.
 */
package uk.co.mivotor.analyser.k.a;

import uk.co.mivotor.analyser.k.ColumnTypeBuilder;

public final class FloatType implements ValueType {

    /**
     * Yields null for text that does not parse, such as "abc"; "1e3" gives 1000.0.
     */
    private static Double parseDouble(String value) {
        Double val = null;

        try {
            val = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            // not a number, leave as null
        }

        return val;
    }

    public final String typeName() {
        return "float";
    }

    public final Object defaultValue() {
        return Double.valueOf(0.0D);
    }

    public final Object parse(String s) {
        return parseDouble(s);
    }

    public final void apply(ColumnTypeBuilder callback) {
        callback.onNumber();
    }
}
