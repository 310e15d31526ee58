/*
 * String value type whose parse passes the input through DisplayUrl.getDisplayUrl; it shares the
 * name "string" and the empty default with RawStringType but reports itself to the builder as
 * empty.
 */
package uk.co.mivotor.analyser.k.a;

import uk.co.mivotor.analyser.k.ColumnTypeBuilder;

public final class StringType implements ValueType {


    public final String typeName() {
        return "string";
    }

    public final Object defaultValue() {
        return "";
    }

    public final Object parse(String s) {
        String input = s;
        return uk.co.mivotor.utils.Y.DisplayUrl.getDisplayUrl(s);
    }

    public final void apply(ColumnTypeBuilder callback) {
        callback.onEmpty();
    }
}
