/*
 * Defines the column layout for site rows: a level, the shared key, a root URL, crawl and redirect
 * counts, and an escaped_form flag. columns() returns them as a fixed-size list in declaration
 * order.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;

public final class SiteColumns {

    public static final id945878610 LEVEL = new id945878610(
            "level",
            "INT",
            DbInputOutputType.INT
    );
    public static final id945878610 KEY = id1926862222.id1986286646;

    public static final id945878610 ROOT_URL = new id945878610(
            "root_url",
            id2017611188.id1986286646(10000),
            DbInputOutputType.STRING
    );

    public static final id945878610 CRAWL_COUNT = new id945878610(
            "crawl_count",
            "INT",
            DbInputOutputType.INT
    );
    public static final id945878610 REDIRECT_COUNT = new id945878610(
            "redirect_count",
            "INT",
            DbInputOutputType.INT
    );
    /**
     * NOT NULL with default FALSE means rows inserted without this flag read back false. The INT
     * columns above carry no NOT NULL, so the database accepts NULL for them.
     */
    public static final id945878610 ESCAPED_FORM = new id945878610(
            "escaped_form",
            "BOOLEAN DEFAULT FALSE NOT NULL",
            DbInputOutputType.BOOL
    );

    public static List<id945878610> columns() {
        return Arrays.asList(
                LEVEL,
                KEY,
                ROOT_URL,
                CRAWL_COUNT,
                REDIRECT_COUNT,
                ESCAPED_FORM
        );
    }

}
