package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

/**
 * Columns describing a link.
 */
public final class LinkColumns {

    /**
     * The limits are character lengths for the column types: 10000 for the URL columns, 4000 for
     * href lang and the element path and position.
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
     * The order here is the column order used by callers, so new columns should be appended rather
     * than inserted.
     */
    static List<TableField> columns() {
        return Arrays.asList(
                SITEMAP_URL, SRC, DST, HREF_LANG,
                PATH_TYPE, ELEMENT_PATH, ELEMENT_POSITION);
    }

}
