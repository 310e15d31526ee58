/*
 * String value type whose parse returns the input unchanged, whose default is the empty string and
 * which reports itself to the column builder as text.
 */
package uk.co.mivotor.analyser.k.a;

import uk.co.mivotor.analyser.k.ColumnTypeBuilder;

public final class RawStringType implements ValueType {


    public final String typeName() {
        return "string";
    }

    public final Object defaultValue() {
        return "";
    }

    public final Object parse(String s) {
        String str = s;
        return str;
    }

    public final void apply(ColumnTypeBuilder callback) {
        callback.onText();
    }
}
