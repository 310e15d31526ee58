package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;

/**
 * The id is the primary key and must be supplied on insert, because the column is declared without
 * any auto-generation.
 */
public final class UrlColumns {

    public static final id945878610 ID = new id945878610(
            "id",
            "INTEGER NOT NULL PRIMARY KEY",
            DbInputOutputType.INT
    );
    public static final id945878610 ENCODED_URL = new id945878610(
            "encoded_url",
            id2017611188.id1986286646(10000),
            DbInputOutputType.STRING
    );

    /**
     * Returns a mutable list so callers can add further columns.
     */
    public static List<id945878610> columns() {
        final List<id945878610> tableColumns = new ArrayList<>();

        tableColumns.addAll(Arrays.asList(
                ID,
                ENCODED_URL
        ));

        return tableColumns;
    }

}
