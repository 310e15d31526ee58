/*
 * Defines the columns of the URL filter keymap tables: a page key and a mapped URL, plus BLOB
 * columns that hold encoded enum maps for the current crawl and for crawl comparison. getColumns
 * and getEnumMapColumns give two different column layouts, and getKeyMapName derives one table
 * name per FilterKeyType.
 */
package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

public final class FilterKeymapColumns {

    public static final TableField PAGE_ID = UrlColumns.encodedUrlKey;
    public static final TableField MAPPED_ENCODED_URL = new TableField("mapped_encoded_url", SqlTypes.varchar(10000), DbInputOutputType.STRING);
    public static final TableField ENUM_MAP = enumMapColumn("enum_map");

    public static final TableField DIFF_PREVIOUS_ENUM_MAP = enumMapColumn("diff_previous_enum_map");
    public static final TableField DIFF_ADDED_ENUM_MAP = enumMapColumn("diff_added_enum_map");
    public static final TableField DIFF_NEW_ENUM_MAP = enumMapColumn("diff_new_enum_map");
    public static final TableField DIFF_REMOVED_ENUM_MAP = enumMapColumn("diff_removed_enum_map");
    public static final TableField DIFF_MISSING_ENUM_MAP = enumMapColumn("diff_missing_enum_map");

    public static final TableField DIFF_PARITY_CURRENT_ENUM_MAP = enumMapColumn("diff_parity_current_enum_map");
    public static final TableField DIFF_PARITY_PREVIOUS_ENUM_MAP = enumMapColumn("diff_parity_previous_enum_map");

    public static List<TableField> getColumns() {
        final List<TableField> columns = new ArrayList<>();
        columns.add(PAGE_ID);
        columns.add(MAPPED_ENCODED_URL);
        // The diff columns come from CrawlDiffType and are appended after the two fixed columns;
        // the result is a plain mutable ArrayList built fresh on each call.
        columns.addAll(CrawlDiffType.columnTypes());
        return columns;
    }

    public static List<TableField> getEnumMapColumns() {
        return Arrays.asList(
                PAGE_ID,
                ENUM_MAP
        );
    }

    public static String getKeyMapName(final FilterKeyType filterKeyType) {
        // The name is the fixed prefix plus the enum constant name, so a constant named X gives
        // url_filter_keymap_X.
        return "url_filter_keymap_" + filterKeyType.name();
    }

    /**
     * All enum map columns share one BLOB type and are read and written as CHAR_FOR_BIT_DATA.
     */
    private static TableField enumMapColumn(final String name) {
        return new TableField(name, "BLOB", DbInputOutputType.CHAR_FOR_BIT_DATA);
    }

}
