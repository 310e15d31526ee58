/*
 * Contract for a column value type: parsing text, a default value, a name and a builder callback.
 */
package uk.co.mivotor.analyser.k.a;

import uk.co.mivotor.analyser.k.ColumnTypeBuilder;

public interface ValueType {

    Object parse(String value);

    Object defaultValue();

    String typeName();

    void apply(ColumnTypeBuilder callback);

}
