/*
 * Defines the column layout for a table of click, impression, click-through rate and position
 * figures, keyed by a unique gsc_key plus the shared key column.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id945878610;

public final class GscColumns {

    /**
     * UNIQUE is part of the type string, so the database rejects a second row with the same
     * gsc_key.
     */
    public static final id945878610 GSC_KEY = new id945878610(
            "gsc_key",
            "VARCHAR(10000) UNIQUE",
            DbInputOutputType.STRING
    );
    public static final id945878610 KEY = id1926862222.id1986286646;

    public static final id945878610 CLICKS = new id945878610(
            "clicks",
            "INT",
            DbInputOutputType.INT
    );
    public static final id945878610 CLICKTHROUGH_RATE = new id945878610(
            "clickthrough_rate",
            "DOUBLE PRECISION",
            DbInputOutputType.DOUBLE
    );
    public static final id945878610 IMPRESSIONS = new id945878610(
            "impressions",
            "INT",
            DbInputOutputType.INT
    );
    public static final id945878610 POSITION = new id945878610(
            "position",
            "DOUBLE PRECISION",
            DbInputOutputType.DOUBLE
    );

    /**
     * Arrays.asList returns a fixed-size list, so set works on it but add and remove throw.
     */
    public static List<id945878610> columns() {
        return Arrays.asList(GSC_KEY,
                KEY,
                CLICKS,
                CLICKTHROUGH_RATE,
                IMPRESSIONS,
                POSITION
        );
    }

    /**
     * Copies columns() into an ArrayList so callers can add extra columns without affecting the
     * fixed list.
     */
    public static List<id945878610> mutableColumns() {
        final List<id945878610> tableColumns = new ArrayList<>();
        tableColumns.addAll(columns());

        return tableColumns;
    }

}
