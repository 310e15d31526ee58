/*
 * Defines the column layout of the table holding HTML tags found on a page, keyed by the shared
 * encoded URL column, with each tag's position, name, content, resolved URL and flags.
 */
package uk.co.mivotor.seospider.tables;

import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

public final class HtmlTagColumns {

    public static final TableField PAGE_ID = UrlColumns.encodedUrlColumn;
    public static final TableField POSITION = new TableField("position", "INT NOT NULL", DbInputOutputType.INT);
    public static final TableField TAG_NAME = new TableField("tag_name", SqlTypes.varchar(4000), DbInputOutputType.STRING);
    public static final TableField CONTENT = new TableField("content", SqlTypes.varchar(4000), DbInputOutputType.STRING);
    public static final TableField USES_PROPERTY_ATTRIBUTE = new TableField("uses_property_attribute", "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
    public static final TableField IN_HEAD = new TableField("in_head", "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);
    public static final TableField RESOLVED_URL = new TableField("resolved_url", SqlTypes.varchar(10000), DbInputOutputType.STRING);
    public static final TableField RELATIVE_URL = new TableField("relative_url", "BOOLEAN DEFAULT FALSE NOT NULL", DbInputOutputType.BOOL);

    public static List<TableField> getColumns() {
        // The list is immutable and its order is the column order. The three boolean flags default
        // to false and cannot be null, so a row that omits them stores false.
        return List.of(PAGE_ID, POSITION, TAG_NAME, CONTENT, USES_PROPERTY_ATTRIBUTE, IN_HEAD, RESOLVED_URL, RELATIVE_URL);
    }

}
