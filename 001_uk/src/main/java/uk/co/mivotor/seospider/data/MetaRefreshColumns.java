/*
 * Maps up to two meta refresh links of a result onto fixed table columns and back. columns lists
 * num_metarefresh followed by six fields, each numbered for two links. bindLinks writes the values
 * in that same order into a prepared statement, filling unused slots with empty strings or the
 * UNDEF and UNKNOWN ordinals. readLinks rebuilds MetaRefresh objects by taking columns at fixed
 * offsets in that list and assumes each numbered call adds two entries. All three must keep the
 * same order.
 */
package uk.co.mivotor.seospider.data;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.ResultSetGetters;
import uk.co.mivotor.db.utils.SqlTypes;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.tables.DbColumnUtils;
import uk.co.mivotor.seospider.tables.DbResultUtils;

public final class MetaRefreshColumns {

    /**
     * Holds the full number of meta refreshes, which can be more than the two link slots that are
     * stored.
     */
    private static final TableField numMetarefresh = new TableField("num_metarefresh", "INT NOT NULL", DbInputOutputType.INT);

    private static final TableField metarefreshContent = new TableField("metarefresh_content", SqlTypes.varchar(4000), DbInputOutputType.STRING);
    private static TableField metaFullUrl = new TableField("meta_full_url", SqlTypes.varchar(10000), DbInputOutputType.STRING);
    private static TableField metarefreshPathType = new TableField("metarefresh_path_type", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    private static TableField metarefreshElementPath = new TableField("metarefresh_element_path", SqlTypes.varchar(4000), DbInputOutputType.STRING);
    private static TableField metarefreshElementPosition = new TableField("metarefresh_element_position", SqlTypes.varchar(4000), DbInputOutputType.STRING);
    public static final TableField metarefreshScope = new TableField("metarefresh_scope", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);

    public static final List<TableField> columns;

    static {
        var list = new ArrayList<TableField>();
        list.add(numMetarefresh);
        // 2 columns per link
        list.addAll(DbColumnUtils.numbered(2, metarefreshContent));
        list.addAll(DbColumnUtils.numbered(2, metaFullUrl));
        list.addAll(DbColumnUtils.numbered(2, metarefreshPathType));
        list.addAll(DbColumnUtils.numbered(2, metarefreshElementPath));
        list.addAll(DbColumnUtils.numbered(2, metarefreshElementPosition));
        list.addAll(DbColumnUtils.numbered(2, metarefreshScope));
        columns = Collections.unmodifiableList(list);
    }

    /**
     * Binds the count plus two values for each of the six fields, 13 parameters starting at
     * columnIndex, and returns the next free index so that callers can bind further columns;
     * starting at 5 it returns 18.
     */
    public static int bindLinks(int columnIndex, final PreparedStatement stmt, AmpResult result) throws SQLException {
        // Stores the true list size even above two, while only the first two links are written
        // below.
        stmt.setInt(columnIndex++, result.getMetaRefreshes().size());

        for (int i = 0; i < 2; i++) {
            var content = "";
            // A missing link writes an empty string, so a result with one or no refreshes still
            // fills both slots.
            if (i < result.getMetaRefreshes().size()) {
                content = result.getMetaRefreshes().get(i).getContent();
            }
            stmt.setString(columnIndex++, content);
        }

        for (int i = 0; i < 2; i++) {
            var fullUrl = "";
            if (i < result.getMetaRefreshes().size()) {
                fullUrl = result.getMetaRefreshes().get(i).getFullUrl();
            }
            stmt.setString(columnIndex++, fullUrl);
        }

        for (int i = 0; i < 2; i++) {
            var pathType = LinkPathType.UNDEF;
            if (i < result.getMetaRefreshes().size()) {
                pathType = result.getMetaRefreshes().get(i).getPathType();
            }
            // Ordinals are stored, so reordering the LinkPathType or LinkScope constants would
            // change what the stored numbers decode to in readLinks.
            stmt.setInt(columnIndex++, pathType.ordinal());
        }

        for (int i = 0; i < 2; i++) {
            var elementPath = "";
            if (i < result.getMetaRefreshes().size()) {
                elementPath = result.getMetaRefreshes().get(i).getElementPath();
            }
            stmt.setString(columnIndex++, elementPath);
        }

        for (int i = 0; i < 2; i++) {
            var elementPosition = "";
            if (i < result.getMetaRefreshes().size()) {
                elementPosition = result.getMetaRefreshes().get(i).getElementPosition();
            }
            stmt.setString(columnIndex++, elementPosition);
        }

        for (int i = 0; i < 2; i++) {
            var scope = LinkScope.UNKNOWN;
            if (i < result.getMetaRefreshes().size()) {
                scope = result.getMetaRefreshes().get(i).getScope();
            }
            stmt.setInt(columnIndex++, scope.ordinal());
        }
        return columnIndex;
    }

    /**
     * Reads as many links as num_metarefresh says, up to the two pairs that bindLinks stores.
     */
    public static List<MetaRefresh> readLinks(final ResultSet rs) {
        // numLinks can be more than two, so it only sizes the list, and the loop reads at most two
        // links.
        int numLinks = DbResultUtils.read(rs, ResultSetGetters.intGetter, numMetarefresh);
        var list = new ArrayList<MetaRefresh>(numLinks);

        // Each field has a pair of columns, so link i is at offset i within each pair
        for (var i = 0; i < Math.min(numLinks, 2); i++) {
            // Index 0 is the count column, so the pair for the k-th field starts at 1 + 2k; link
            // 1's scope, for example, is columns.get(1 + 1 + 10), which is index 12.
            var metarefreshContent = columns.get(i + 1);
            String content = DbResultUtils.read(rs, ResultSetGetters.stringGetter, metarefreshContent);

            var metaFullUrl = columns.get(i + 1 + 2);
            String fullUrl = DbResultUtils.read(rs, ResultSetGetters.stringGetter, metaFullUrl);

            var metarefreshPathType = columns.get(i + 1 + 4);
            int pathTypeOrd = DbResultUtils.read(rs, ResultSetGetters.intGetter, metarefreshPathType);

            var metarefreshElementPath = columns.get(i + 1 + 6);
            String elementPath = DbResultUtils.read(rs, ResultSetGetters.stringGetter, metarefreshElementPath);

            var metarefreshElementPosition = columns.get(i + 1 + 8);
            String elementPosition = DbResultUtils.read(rs, ResultSetGetters.stringGetter, metarefreshElementPosition);

            var metarefreshScope = columns.get(i + 1 + 10);
            int scopeOrd = DbResultUtils.read(rs, ResultSetGetters.intGetter, metarefreshScope);

            // The stored ordinals index straight into values(), matching the ordinal() calls in
            // bindLinks; a null element path or position becomes an empty string.
            var link = new MetaRefresh(content, new LinkPathInfo(fullUrl, LinkPathType.values()[pathTypeOrd], LinkScope.values()[scopeOrd]), Objects.requireNonNullElse(elementPath, ""), Objects.requireNonNullElse(elementPosition, ""));

            list.add(link);
        }

        return list;
    }
}
