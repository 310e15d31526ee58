/*
 * Builds Derby column type strings for table definitions, and maps Java wrapper class simple names
 * to SQL types through a read-only map filled once when the class loads.
 */
package uk.co.mivotor.db.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ColumnTypes2 {

    /**
     * Keys are simple names such as "Long", so lookups must pass getSimpleName() of the value's
     * class, not the fully qualified name.
     */
    public static final Map<String, String> sqlTypeByJavaType;

    static {
        final Map<String, String> map = new HashMap<>();
        map.put(String.class.getSimpleName(), varchar(10000));
        map.put(Float.class.getSimpleName(), "FLOAT");
        map.put(Long.class.getSimpleName(), "BIGINT");
        map.put(Integer.class.getSimpleName(), "INT");

        sqlTypeByJavaType = Collections.unmodifiableMap(map);
    }

    public static String varchar(final int size) {
        return "VARCHAR(" + size + ")";
    }

    public static String varcharWithDefault(final int size, final String value) {
        // For example, size 20 and value "x" give "VARCHAR(20) DEFAULT 'x' NOT NULL".
        return "VARCHAR(" + size + ") DEFAULT" + " " + "'" + value + "'" + " NOT NULL";
    }

    public static String emptyVarchar(final int size) {
        return varcharWithDefault(size, "");
    }

    public static String blob(int bytes) {
        // Integer division truncates, so 2_500_000 bytes give "BLOB(2M)".
        int megabytes = bytes / 1_000_000;
        return "BLOB(" + megabytes + "M)";
    }


    public static String notNullIntDefaultMinusOne(final int value){
        // Returns the fixed text "INT NOT NULL DEFAULT -1".
        return "INT NOT NULL DEFAULT" + " " + Integer.toString(-1);
    }
}
