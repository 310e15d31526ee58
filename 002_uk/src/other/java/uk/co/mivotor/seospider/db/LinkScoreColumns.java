/*
 * Defines the link score table's columns: the shared URL column plus an integer link score,
 * returned in that order by all().
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbColumn;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class LinkScoreColumns {
    public static final DbColumn URL = UrlColumns.URL;
    public static final DbColumn LINK_SCORE = new DbColumn("linkscore", "INT", DbInputOutputType.INT);

    public static List<DbColumn> all() {
        return Arrays.asList(URL, LINK_SCORE);
    }
}
