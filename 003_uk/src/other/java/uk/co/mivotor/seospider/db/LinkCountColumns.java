/*
 * Defines the five columns of a link-count table, an encoded URL of up to 10000 characters and
 * four integer counters, and lists them in a fixed order through getColumns.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;

/**
 * Collection of database column definitions for link counts.
 */
public final class LinkCountColumns {

    public static final Column2 encodedUrlColumn = new Column2("encoded_url", ColumnTypes2.varchar(10000), DbInputOutputType.STRING);

    /**
     * Each counter is NOT NULL DEFAULT 0, so an insert that omits it stores 0 rather than NULL.
     */
    public static final Column2 numHyperLinksColumn = new Column2("num_hyper_links", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    public static final Column2 numUniqueHyperLinksColumn = new Column2("num_unique_hyper_links", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    public static final Column2 numJsUniqueHyperLinksColumn = new Column2("num_js_unique_hyper_links", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    public static final Column2 numImageLinksColumn = new Column2("num_image_links", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);

    public static List<Column2> getColumns() {
        // A new ArrayList is built on each call, so a caller may add to or reorder its list
        // without changing what other callers get.
        final List<Column2> returnArray = new ArrayList<>();

        returnArray.addAll(Arrays.asList(
                encodedUrlColumn,
                numHyperLinksColumn,
                numUniqueHyperLinksColumn,
                numJsUniqueHyperLinksColumn,
                numImageLinksColumn));

        return returnArray;
    }
}
