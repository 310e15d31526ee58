/*
 * Declares the columns of a per-URL link-count table: the encoded URL plus four integer counters,
 * which getColumns lists in declaration order.
 */
package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

public final class EncodedUrlColumns {

    /**
     * Upper length of the encoded URL column, passed to SqlTypes.varchar.
     */
    private static final int MAX_URL_SIZE = 10000;

    public static final TableField encodedUrl = new TableField("encoded_url", SqlTypes.varchar(MAX_URL_SIZE), DbInputOutputType.STRING);
    /**
     * The counter columns are NOT NULL with default 0, so a row inserted with only its URL starts
     * every count at zero.
     */
    public static final TableField numHyperLinks = new TableField("num_hyper_links", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    public static final TableField numUniqueHyperLinks = new TableField("num_unique_hyper_links", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    public static final TableField numJsUniqueHyperLinks = new TableField("num_js_unique_hyper_links", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    public static final TableField numImageLinks = new TableField("num_image_links", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);

//-----------------------------------------------------------------------

    public static List<TableField> getColumns() {
        // Builds a new mutable ArrayList on each call, so callers may add to or change it without
        // affecting other callers.
        List<TableField> columns = new ArrayList<>();
        columns.addAll(Arrays.asList(encodedUrl, numHyperLinks, numUniqueHyperLinks, numJsUniqueHyperLinks, numImageLinks));
        return columns;
    }

}
