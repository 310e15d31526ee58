package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

/**
 * Columns for per-URL link counts.
 */
public final class LinkColumns {

    /**
     * The URL is stored at up to 10,000 characters to hold long encoded URLs.
     */
    public static final TableField ENCODED_URL = new TableField(
            "encoded_url",
            SqlTypes.varchar(10_000),
            DbInputOutputType.STRING);
    /**
     * The count columns default to 0 and are NOT NULL, so a row inserted with only the URL still
     * reads as zero counts.
     */
    public static final TableField NUM_HYPER_LINKS = new TableField(
            "num_hyper_links",
            "INT NOT NULL DEFAULT 0",
            DbInputOutputType.INT);
    public static final TableField NUM_UNIQUE_HYPER_LINKS = new TableField(
            "num_unique_hyper_links",
            "INT NOT NULL DEFAULT 0",
            DbInputOutputType.INT);
    public static final TableField NUM_JS_UNIQUE_HYPER_LINKS = new TableField(
            "num_js_unique_hyper_links",
            "INT NOT NULL DEFAULT 0",
            DbInputOutputType.INT);
    public static final TableField NUM_IMAGE_LINKS = new TableField(
            "num_image_links",
            "INT NOT NULL DEFAULT 0",
            DbInputOutputType.INT);

    /**
     * Returns a fresh mutable list on each call, so callers may append their own columns.
     */
    public static List<TableField> columns() {
        List<TableField> columns = new ArrayList<>();
        columns.addAll(Arrays.asList(
                ENCODED_URL,
                NUM_HYPER_LINKS,
                NUM_UNIQUE_HYPER_LINKS,
                NUM_JS_UNIQUE_HYPER_LINKS,
                NUM_IMAGE_LINKS
        ));
        return columns;
    }

}
