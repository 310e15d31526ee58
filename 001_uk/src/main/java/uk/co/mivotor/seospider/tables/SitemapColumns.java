/*
 * Lists the columns of a sitemap link table. The sitemap URL, source and destination are text of
 * up to 10000 characters and the hreflang up to 4000. They are followed by an integer path type
 * defaulting to 0 and by element path and position text.
 */
package uk.co.mivotor.seospider.tables;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

/**
 * Defines the Sitemap Columns
 */
public final class SitemapColumns {

    public static final TableField sitemapUrlColumn = new TableField("sitemap_url", SqlTypes.varchar(10000), DbInputOutputType.STRING);
    public static final TableField srcColumn = new TableField("src", SqlTypes.varchar(10000), DbInputOutputType.STRING);
    public static final TableField dstColumn = new TableField("dst", SqlTypes.varchar(10000), DbInputOutputType.STRING);
    public static final TableField hrefLangColumn = new TableField("href_lang", SqlTypes.varchar(4000), DbInputOutputType.STRING);
    /**
     * Written as a raw type string so that NOT NULL DEFAULT 0 becomes part of the column
     * definition.
     */
    public static final TableField pathTypeColumn = new TableField("path_type", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    public static final TableField elementPathColumn = new TableField("element_path", SqlTypes.varcharEmptyNotNull(4000), DbInputOutputType.STRING);
    public static final TableField elementPositionColumn = new TableField("element_position", SqlTypes.varcharEmptyNotNull(4000), DbInputOutputType.STRING);

    /**
     * Returns a fixed-size list in declaration order.
     */
    static List<TableField> columns() {
        return Arrays.asList(
                sitemapUrlColumn,
                srcColumn,
                dstColumn,
                hrefLangColumn,
                pathTypeColumn,
                elementPathColumn,
                elementPositionColumn
        );
    }

}
