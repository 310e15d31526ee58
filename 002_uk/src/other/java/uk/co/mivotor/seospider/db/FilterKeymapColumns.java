/*
 * Defines the column layouts for keymap tables, one table per FilterKeyType. columns() gives the
 * full layout: the shared key, a mapped encoded URL, then whatever
 * seo.spider.seoelements.id695894389.id247932021() contributes. enumColumns() gives the narrower
 * key-plus-ENUM_MAP layout. keymapTableName builds the table name from the enum constant's name.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

public final class FilterKeymapColumns {

    public static final id945878610 KEY = id1926862222.id1986286646;
    /**
     * Its SQL type comes from id2017611188.id1986286646 called with 10000, and values pass through
     * as STRING.
     */
    public static final id945878610 MAPPED_ENCODED_URL = new id945878610(
            "mapped_encoded_url",
            id2017611188.id1986286646(10000),
            DbInputOutputType.STRING
    );

    /**
     * Each enum map column is a fixed-width CHAR(253) FOR BIT DATA binary column, moved in and out
     * as CHAR_FOR_BIT_DATA.
     */
    public static final id945878610 ENUM_MAP = enumColumn("enum_map");
    public static final id945878610 DIFF_PREVIOUS_ENUM_MAP = enumColumn("diff_previous_enum_map");
    public static final id945878610 DIFF_ADDED_ENUM_MAP = enumColumn("diff_added_enum_map");
    public static final id945878610 DIFF_NEW_ENUM_MAP = enumColumn("diff_new_enum_map");
    public static final id945878610 DIFF_REMOVED_ENUM_MAP = enumColumn("diff_removed_enum_map");
    public static final id945878610 DIFF_MISSING_ENUM_MAP = enumColumn("diff_missing_enum_map");
    public static final id945878610 DIFF_PARITY_CURRENT_ENUM_MAP = enumColumn("diff_parity_current_enum_map");
    public static final id945878610 DIFF_PARITY_PREVIOUS_ENUM_MAP = enumColumn("diff_parity_previous_enum_map");

    /**
     * A new ArrayList is built on every call, so callers may append to it without touching later
     * results.
     */
    public static List<id945878610> columns() {
        final List<id945878610> columns = new ArrayList<>();
        columns.add(KEY);
        columns.add(MAPPED_ENCODED_URL);
        columns.addAll(seo.spider.seoelements.id695894389.id247932021());

        return columns;
    }

    public static List<id945878610> enumColumns() {
        return Arrays.asList(KEY, ENUM_MAP);
    }

    /**
     * Uses Enum.name(), so a constant named X maps to url_filter_keymap_X, and renaming a constant
     * points at a different table.
     */
    public static String keymapTableName(final FilterKeyType filterKeyType) {
        return "url_filter_keymap_" + filterKeyType.name();
    }

    private static id945878610 enumColumn(final String pName) {
        return new id945878610(pName,
                "CHAR(253) FOR BIT DATA",
                DbInputOutputType.CHAR_FOR_BIT_DATA
        );
    }

}
