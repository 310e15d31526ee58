/*
 * Declares typed table fields for link data. One set holds the encoded URL and integer counts of
 * hyperlinks, unique and JavaScript unique hyperlinks, and image links. Another set holds sitemap
 * URL, source, destination, hreflang, path type and the element path and position of a link. Each
 * set is returned in declaration order by its own columns() method.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

public final class LinkColumns {

    public static final TableField ENCODED_URL = new TableField(
            "encoded_url",
            SqlTypes.varchar(10_000),
            DbInputOutputType.STRING);
    /**
     * The count columns are NOT NULL with a default of 0, so a row inserted with only the URL
     * reads back as zero links rather than null.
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
     * Builds a new modifiable ArrayList on each call, so callers can append fields without
     * affecting the shared constants.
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

/**
 * Columns describing a link.
 */
public final class LinkColumns {

    /**
     * The URL-like fields (sitemap_url, src, dst) allow up to 10000 characters, while href_lang
     * and the element fields are limited to 4000. The element fields use a different SqlTypes
     * factory, id142006137.
     */
    public static final TableField
            SITEMAP_URL = new TableField("sitemap_url", SqlTypes.id1986286646(10000), DbInputOutputType.STRING),
            SRC = new TableField("src", SqlTypes.id1986286646(10000), DbInputOutputType.STRING),
            DST = new TableField("dst", SqlTypes.id1986286646(10000), DbInputOutputType.STRING),
            HREF_LANG = new TableField("href_lang", SqlTypes.id1986286646(4000), DbInputOutputType.STRING),
            PATH_TYPE = new TableField("path_type", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT),
            ELEMENT_PATH = new TableField("element_path", SqlTypes.id142006137(4000), DbInputOutputType.STRING),
            ELEMENT_POSITION = new TableField("element_position", SqlTypes.id142006137(4000), DbInputOutputType.STRING)
    ;

    /**
     * Package-private. Arrays.asList returns a fixed-size list, so callers may replace entries but
     * cannot add or remove any.
     */
    static List<TableField> columns() {
        return Arrays.asList(
                SITEMAP_URL, SRC, DST, HREF_LANG,
                PATH_TYPE, ELEMENT_PATH, ELEMENT_POSITION);
    }

}
