/*
 * Builds the ordered column list for a Google Analytics table. The list starts with a unique
 * string key column, then a second column taken from another class, then one string column for
 * each header supplied by an outside source. getColumns returns that list read-only, and
 * getMutableColumns copies it for callers that need to append. Each header's column name is a
 * string from the header, lowercased and then passed through a helper.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import seo.spider.googleanalytics.GAColumnHeader;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id142006137;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;

public final class GoogleAnalyticsColumns {
    /**
     * The key is a VARCHAR(10000) with a UNIQUE constraint, read and written as a string.
     */
    public static final id945878610 KEY_COLUMN = new id945878610("ga_key",
            "VARCHAR(10000) UNIQUE", DbInputOutputType.STRING);

    public static final id945878610 SECOND_COLUMN =
        id1926862222.id1986286646;

    public static List<id945878610> getColumns() {
        final List<id945878610> cols = new ArrayList<>();
        cols.add(KEY_COLUMN);
        cols.add(SECOND_COLUMN);
        cols.addAll(
            seo.spider.googleanalytics.a.id1986286646.id1986286646()
                .id1986286646()
                .stream()
                .map(GoogleAnalyticsColumns::toColumn)
                .collect(Collectors.toList()));
        // The order is fixed: key first, the second column next, then the header columns in the
        // order the source yields them.
        return Collections.unmodifiableList(cols);
    }

    public static List<id945878610> getMutableColumns() {
        final List<id945878610> cols = new ArrayList<>();
        // A fresh ArrayList is built on every call, so changes to it never reach the read-only
        // list.
        cols.addAll(getColumns());
        return cols;
    }

    public static String getColumnName(final GAColumnHeader header) {
        final String rawName = header.id185793919().toLowerCase();
        return id142006137
            .id1986286646(rawName);
    }

    public static id945878610 toColumn(final GAColumnHeader header) {
        // Each header becomes a string column, sized by passing 4000 to a type helper.
        final String name = getColumnName(header);
        return new id945878610(name, id2017611188.id1986286646(4000), DbInputOutputType.STRING);
    }
}
