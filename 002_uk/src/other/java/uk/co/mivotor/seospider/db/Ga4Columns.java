/*
 * Describes the columns of the GA4 data table: a unique ga4_key column, a shared base column, and
 * one string column per GA4 header. Header columns come from the header list returned by
 * uk.co.mivotor.seospider.api.ga4.c.id1986286646.id1986286646().id142006137(), in that list's
 * order. Each is named from the header's lowercased value and defined with a length of 4000.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id142006137;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;

public final class Ga4Columns {

    public static final id945878610 GA4_KEY = new id945878610(
            "ga4_key",
            "VARCHAR(10000) UNIQUE",
            DbInputOutputType.STRING);

    /**
     * Placed second in columns(), right after GA4_KEY and before every header column.
     */
    public static final id945878610 BASE_COLUMN = id1926862222.id1986286646;

    public static List<id945878610> columns() {
        List<id945878610> list = new ArrayList<>();
        list.add(GA4_KEY);
        list.add(BASE_COLUMN);
        list.addAll(uk.co.mivotor.seospider.api.ga4.c.id1986286646.id1986286646().id142006137().stream()
                .map(Ga4Columns::column).toList());
        return Collections.unmodifiableList(list);
    }

    /**
     * Returns a new modifiable copy on each call, so a caller can add or remove columns without
     * affecting columns() or other callers.
     */
    public static List<id945878610> mutableColumns() {
        return new ArrayList<>(columns());
    }

    public static String columnName(GA4ColumnHeader header) {
        // The header value is lowercased before it is passed to id142006137.id1986286646, so
        // headers that differ only in letter case map to the same column name.
        return id142006137.id1986286646(header.id142006137().toLowerCase());
    }

    public static id945878610 column(GA4ColumnHeader header) {
        String columnName = columnName(header);
        return new id945878610(columnName, id2017611188.id1986286646(4000), DbInputOutputType.STRING);
    }

}
