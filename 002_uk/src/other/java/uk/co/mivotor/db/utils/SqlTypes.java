/*
 * Builds SQL column type strings: a fixed map from Java simple class names to types, and helpers
 * that format VARCHAR, BLOB and INT definitions.
 */
package uk.co.mivotor.db.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SqlTypes {

    public static final Map<String, String> SQL_TYPES;

    static {
        final Map<String, String> map = new HashMap<>();
        map.put(String.class.getSimpleName(), varchar(10000));
        map.put(Float.class.getSimpleName(), "FLOAT");
        map.put(Long.class.getSimpleName(), "BIGINT");
        map.put(Integer.class.getSimpleName(), "INT");
        SQL_TYPES = Collections.unmodifiableMap(map);
    }

    public static String varchar(int length) {
        return "VARCHAR(" + length + ")";
    }
    public static String varchar(int length, String defaultValue) {
        // varchar(20, "none") gives VARCHAR(20) DEFAULT 'none' NOT NULL; the default text is
        // inserted as is between the quotes.
        return "VARCHAR(" + length + ") DEFAULT '" + defaultValue + "' NOT NULL";
    }
    public static String varcharEmptyDefault(int length) {
        return "VARCHAR(" + length + ") DEFAULT '" + "" + "' NOT NULL";
    }
    public static String blob(int maxSizeBytes) {
        // Integer division to whole megabytes, so 2,500,000 gives BLOB(2M).
        return "BLOB(" + (maxSizeBytes / 1000000) + "M)";
    }

    public static String intNotNullDefaultMinusOne(int length) {
        return "INT NOT NULL DEFAULT " + Integer.toString(-1);
    }
}
