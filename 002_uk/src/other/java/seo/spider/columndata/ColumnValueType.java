/*
 * Lists the value kinds a column can store, each paired with the Java class its values use; JSON
 * values are held as a ByteArray.
 */
package seo.spider.columndata;

import uk.co.mivotor.db.utils.ByteArray;

public enum ColumnValueType {

    INT(Integer.class), LONG(Long.class),
    FLOAT(Float.class), STRING(String.class),
    JSON(ByteArray.class);

    private final Class<?> javaType;

    ColumnValueType(Class<?> javaType) {
        this.javaType = javaType;
    }

    public final Class<?> javaType() {
        return javaType;
    }
}
