/*
 * Defines the five columns of a duplicate-summary table as shared constants, each built from a
 * column name, an SQL type clause and a DbInputOutputType, and hands them out together as a list.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;

public final class DuplicateTableColumns {

    public static final id945878610 SEGMENT = new id945878610("segment", "INT NOT NULL DEFAULT 1", DbInputOutputType.INT);
    public static final id945878610 ID_KEY = new id945878610("id_key", id2017611188.id1986286646(4000), DbInputOutputType.STRING);
    public static final id945878610 ERROR_COUNT = new id945878610("error_count", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    public static final id945878610 URLS_AFFECTED = new id945878610("urls_affected", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    public static final id945878610 SAMPLE_URL = new id945878610("sample_url", id2017611188.id1986286646(10000), DbInputOutputType.STRING);

    /**
     * Builds a new ArrayList on each call, so a caller can add to or remove from it without
     * affecting the constants or other callers.
     */
    public static List<id945878610> columns() {
        List<id945878610> columns = new ArrayList<>();
        columns.addAll(Arrays.asList(SEGMENT, ID_KEY, ERROR_COUNT, URLS_AFFECTED, SAMPLE_URL));
        return columns;
    }
}
