/*
 * Maps each kind of stored column data to the Java class that holds its values, with JSON data
 * held as a ByteArray.
 */
package seo.spider.columndata;

import uk.co.mivotor.db.utils.ByteArray;

public enum DataType
{
    INT(Integer.class),
    LONG(Long.class),
    FLOAT(Float.class),
    STRING(String.class),
    JSON(ByteArray.class);

    private final Class<?> javaType;

    DataType(final Class<?> javaType)
    {
        this.javaType = javaType;
    }

    public final Class<?> getJavaType()
    {
        return javaType;
    }

}
