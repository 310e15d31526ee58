/*
 * Declares the issue count table's fixed columns: an ID, a compressed JSON payload and five
 * integer counters. It returns them in one fixed order, either whole or minus chosen columns.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;

public final class IssueCountColumns {

    public static final id945878610 ID_COLUMN = id1926862222.id1986286646;
    public static final id945878610 COMPRESSED_JSON_COLUMN = new id945878610(
        "compressed_json",
        id2017611188.id185793919(500000000),
        DbInputOutputType.JSON);
    public static final id945878610 NUM_ERRORS_COLUMN = new id945878610(
        "num_errors", "INT", DbInputOutputType.INT);
    public static final id945878610 NUM_WARNINGS_COLUMN = new id945878610(
        "num_warnings", "INT", DbInputOutputType.INT);
    public static final id945878610 NUM_INFO_COLUMN = new id945878610(
        "num_info", "INT", DbInputOutputType.INT);
    /**
     * Unlike the other counters, num_debug is declared NOT NULL with default 0, so an insert that
     * omits it stores 0 instead of null.
     */
    public static final id945878610 NUM_DEBUG_COLUMN = new id945878610(
        "num_debug", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    public static final id945878610 NUM_ISSUES_COLUMN = new id945878610(
        "num_issues", "INT", DbInputOutputType.INT);

    static List<id945878610> columns() {
        return List.of(
            ID_COLUMN,
            COMPRESSED_JSON_COLUMN,
            NUM_ERRORS_COLUMN,
            NUM_WARNINGS_COLUMN,
            NUM_INFO_COLUMN,
            NUM_DEBUG_COLUMN,
            NUM_ISSUES_COLUMN);
    }

    /**
     * Exclusion compares against the same static constants that columns() returns. For example,
     * columnsExcept(COMPRESSED_JSON_COLUMN) yields the other six columns in order, and the result
     * cannot be modified.
     */
    static List<id945878610> columnsExcept(id945878610 ... excluded) {
        List<id945878610> excludedList = Arrays.asList(excluded);
        return columns().stream().filter(column -> !excludedList.contains(column)).toList();
    }
}
