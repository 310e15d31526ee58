/*
 * Builds the column list for a table of analytics data. The list starts with a unique key and the
 * encoded URL key, then adds one VARCHAR(4000) text column for each header in the order
 * GAFullHeaders sorts them. Each column is named from its header's lowercased, sanitized name.
 */
package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.a.GAFullHeaders;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;

public final class GaColumns {
    /**
     * Declared UNIQUE, so the table can hold at most one row for each key value.
     */
    public static final TableField GA_KEY = new TableField("ga_key", "VARCHAR(10000) UNIQUE", DbInputOutputType.STRING);
    public static final TableField URL_KEY = UrlColumns.encodedUrlKey;

    public static List<TableField> getColumns() {
        final List<TableField> tableFields = new ArrayList<>();

        tableFields.add(GA_KEY);
        tableFields.add(URL_KEY);

        // Header columns come after the two key columns, in the order getSortedHeaders returns
        // them. Column positions therefore follow that sort order.
        tableFields.addAll(GAFullHeaders.create().getSortedHeaders().stream()
                .map(GaColumns::toColumn).collect(Collectors.toList()));

        // Callers get a read-only list. getColumnsWithHeaders copies it into a list that can be
        // changed.
        return Collections.unmodifiableList(tableFields);
    }

    public static List<TableField> getColumnsWithHeaders() {
        final List<TableField> list = new ArrayList<>();

        list.addAll(getColumns());

        return list;
    }

    public static String toColumnName(GAColumnHeader header) {
        // Lowercasing with Locale.ROOT keeps the name the same whatever the default locale is, for
        // example in Turkish, where the usual i mapping differs.
        return DbTableUtils.sanitizeName(header.getGaName().toLowerCase(Locale.ROOT));
    }

    public static TableField toColumn(GAColumnHeader header) {
        final String name = toColumnName(header);

        return new TableField(name, SqlTypes.varchar(4000), DbInputOutputType.STRING);
    }
}
