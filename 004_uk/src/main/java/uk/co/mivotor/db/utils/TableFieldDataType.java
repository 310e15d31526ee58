/*
 * Holds SQL column type strings for table definitions, builders for sized types, and a lookup from
 * Java type names to a default column type.
 */
package uk.co.mivotor.db.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TableFieldDataType {
    private TableFieldDataType() {
        // prevent instantiation
    }

    /**
     * Shared length for every fixed VARCHAR constant below, giving VARCHAR(10000).
     */
    public static final int DEFAULT_MAX_STRING_LENGTH = 10000;

    public static final String ID_NOT_GENERATED = "INTEGER NOT NULL PRIMARY KEY";
    public static final String TIMESTAMP = "TIMESTAMP NOT NULL";
    public static final String INT = "INT";
    public static final String INT_NOT_NULL = "INT NOT NULL";
    public static final String INT_NOT_NULL_DEFAULT_ZERO = "INT NOT NULL DEFAULT 0";
    public static final String LONG = "BIGINT";
    public static final String FLOAT = "FLOAT";
    public static final String DOUBLE_PRECISION = "DOUBLE PRECISION";
    public static final String DOUBLE_PRECISION_NOT_NULL_DEFAULT_ZERO = DOUBLE_PRECISION + " DEFAULT 0 NOT NULL";
    public static final String DEFAULT_LENGTH_STRING = "VARCHAR(" + DEFAULT_MAX_STRING_LENGTH + ")";
    public static final String STRING_UNIQUE = "VARCHAR(" + DEFAULT_MAX_STRING_LENGTH + ")" + " UNIQUE";
    public static final String STRING_NOT_NULL_DEFAULT_EMPTY = "VARCHAR(" + DEFAULT_MAX_STRING_LENGTH + ") DEFAULT '' NOT NULL";
    public static final String BOOLEAN_NOT_NULL_DEFAULT_FALSE = "BOOLEAN DEFAULT FALSE NOT NULL";
    public static final String BOOLEAN_NOT_NULL_DEFAULT_TRUE = "BOOLEAN DEFAULT TRUE NOT NULL";
    public static final String BOOLEAN_DEFAULT_FALSE = "BOOLEAN DEFAULT FALSE";
    public static final String CLOB_500M = "CLOB(500M)";
    public static final String BLOB_500M = "BLOB(500M)";

    // Keyed by the simple class name of the Java type.
    public static final Map<String, String> MAP;

    static {
        Map<String, String> fieldTypeMap = new HashMap<>();

        fieldTypeMap.put(String.class.getSimpleName(), DEFAULT_LENGTH_STRING);
        fieldTypeMap.put(Float.class.getSimpleName(), FLOAT);
        fieldTypeMap.put(Long.class.getSimpleName(), LONG);
        fieldTypeMap.put(Integer.class.getSimpleName(), INT);
        // Only "String", "Float", "Long" and "Integer" have entries; a lookup for any other name,
        // such as "Double", returns null, and the map cannot be changed after this block.
        MAP = Collections.unmodifiableMap(fieldTypeMap);
    }

    public static String customLengthString(int length) {
        // A length of 255 gives "VARCHAR(255)"; the value is used as given.
        return "VARCHAR(" + length + ")";
    }

    public static String customLengthStringDefaultEmpty(int length) {
        return "VARCHAR(" + length + ") DEFAULT '' NOT NULL";
    }

    public static String customLengthJson(int length) {
        // Uses integer division by 1,000,000: a length of 2,500,000 gives "BLOB(2M)", and anything
        // under 1,000,000 gives "BLOB(0M)".
        return "BLOB(" + (length / 1000000) + "M)";
    }
}
