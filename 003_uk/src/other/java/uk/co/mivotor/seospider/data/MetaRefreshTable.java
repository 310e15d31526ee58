/*
 * Maps up to two meta refreshes of a page onto a fixed set of table columns: one count column
 * followed by pairs of columns for content, full URL, path type, element path, element position
 * and scope. setParameters binds a page's refreshes to a statement in that order and pads empty
 * slots. fromResultSet rebuilds MetaRefresh objects from a result row using the same column list,
 * so both methods depend on that order.
 */
package uk.co.mivotor.seospider.data;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.db.ColumnReader;
import uk.co.mivotor.seospider.db.UrlColumn;

public final class MetaRefreshTable {

    // Page data
    private static final Column2 numMetaRefresh =
            new Column2("num_metarefresh", "INT NOT NULL", DbInputOutputType.INT);
    private static final Column2 metarefreshContent =
            new Column2("metarefresh_content", ColumnTypes2.varchar(4000), DbInputOutputType.STRING);
    private static Column2 metaFullUrl =
            new Column2("meta_full_url", ColumnTypes2.varchar(10000), DbInputOutputType.STRING);
    private static Column2 metarefreshPathType =
            new Column2("metarefresh_path_type", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);
    private static Column2 metarefreshElementPath =
            new Column2("metarefresh_element_path", ColumnTypes2.varchar(4000), DbInputOutputType.STRING);
    private static Column2 metarefreshElementPosition =
            new Column2("metarefresh_element_position", ColumnTypes2.varchar(4000), DbInputOutputType.STRING);
    public static final Column2 metarefreshScope =
            new Column2("metarefresh_scope", "INT NOT NULL DEFAULT 0", DbInputOutputType.INT);

    /**
     * Holds 13 columns when each repeated call adds two: index 0 is the count, then content at
     * 1-2, full URL at 3-4, path type at 5-6, element path at 7-8, element position at 9-10 and
     * scope at 11-12.
     */
    public static final List<Column2> columns;

    static {
        final List<Column2> newColumns = new ArrayList<>();
        newColumns.add(numMetaRefresh);
        newColumns.addAll(UrlColumn.repeated(2, metarefreshContent));
        newColumns.addAll(UrlColumn.repeated(2, metaFullUrl));
        newColumns.addAll(UrlColumn.repeated(2, metarefreshPathType));
        newColumns.addAll(UrlColumn.repeated(2, metarefreshElementPath));
        newColumns.addAll(UrlColumn.repeated(2, metarefreshElementPosition));
        newColumns.addAll(UrlColumn.repeated(2, metarefreshScope));
        columns = Collections.unmodifiableList(newColumns);
    }

    /**
     * index is the statement position of the count column. Thirteen parameters are bound and the
     * next free position is returned, so starting at 5 binds 5 to 17 and returns 18.
     */
    public static int setParameters(int index, final PreparedStatement stmt, final MemorySpiderURL data)
            throws SQLException {
        // The full size is stored even when there are more than two refreshes, while only two
        // slots are written; fromResultSet caps its loop at two.
        stmt.setInt(index++, data.getMetaRefreshes().size());

        // Slots without a refresh get empty strings here and UNDEF or UNKNOWN ordinals below, so
        // the parameter count never depends on the number of refreshes.
        for (int c = 0; c < 2; ++c) {
            String content = "";
            if (c < data.getMetaRefreshes().size()) {
                MetaRefresh metarefresh = data.getMetaRefreshes().get(c);
                content = metarefresh.getContent();
            }
            stmt.setString(index++, content);
        }

        for (int c = 0; c < 2; ++c) {
            String fullUrl = "";
            if (c < data.getMetaRefreshes().size()) {
                final MetaRefresh metarefresh = data.getMetaRefreshes().get(c);
                fullUrl = metarefresh.getFullUrl();
            }
            stmt.setString(index++, fullUrl);
        }

        for (int c = 0; c < 2; ++c) {
            LinkPathType pathType = LinkPathType.UNDEF;
            if (c < data.getMetaRefreshes().size()) {
                final MetaRefresh metaRefresh = data.getMetaRefreshes().get(c);
                pathType = metaRefresh.getPathType();
            }
            // Enum ordinals are stored, so reordering LinkPathType or LinkScope constants changes
            // how existing rows are read back.
            stmt.setInt(index++, pathType.ordinal());
        }

        for (int c = 0; c < 2; ++c) {
            String elementPath = "";
            if (c < data.getMetaRefreshes().size()) {
                final MetaRefresh metaRefresh = data.getMetaRefreshes().get(c);
                elementPath = metaRefresh.getElementPath();
            }
            stmt.setString(index++, elementPath);
        }

        for (int c = 0; c < 2; ++c) {
            String elementPosition = "";
            if (c < data.getMetaRefreshes().size()) {
                final MetaRefresh metaRefresh = data.getMetaRefreshes().get(c);
                elementPosition = metaRefresh.getElementPosition();
            }
            stmt.setString(index++, elementPosition);
        }

        for (int c = 0; c < 2; ++c) {
            LinkScope scope = LinkScope.UNKNOWN;
            if (c < data.getMetaRefreshes().size()) {
                final MetaRefresh metarefresh = data.getMetaRefreshes().get(c);
                scope = metarefresh.getScope();
            }
            stmt.setInt(index++, scope.ordinal());
        }
        
        return index;
    }

    /**
     * Reads as many refreshes as the stored count gives, up to the two slots that are kept.
     */
    public static List<MetaRefresh> fromResultSet(final ResultSet result) {
        final int numMetaRefreshes =
                ColumnReader.readColumn(
                        result, ColumnTypes.INTEGER, MetaRefreshTable.numMetaRefresh);
        List<MetaRefresh> metaRefreshes = new ArrayList<>(numMetaRefreshes);

        // Reads only as many slots as the count says, at most two; a count of zero returns an
        // empty list.
        for (int c = 0; c < Math.min(numMetaRefreshes, 2); ++c) {
            // Each field's second slot sits one column after its first, and each next field starts
            // two columns later: for c = 1 the columns read are 2, 4, 6, 8, 10 and 12.
            int baseIndex = 1 + c; // Add one for num_meta_refreshes
            final Column2 columnA = columns.get(baseIndex);
            final String metarefreshContent =
                    ColumnReader.readColumn(
                            result, ColumnTypes.STRING, columnA);
            baseIndex += 2; // Add meta_refreshes array length

            final Column2 columnB = columns.get(baseIndex);
            final String metaFullUrl =
                    ColumnReader.readColumn(
                            result, ColumnTypes.STRING, columnB);
            baseIndex += 2;

            final Column2 columnC = columns.get(baseIndex);
            final int pathType =
                    ColumnReader.readColumn(
                            result, ColumnTypes.INTEGER, columnC);
            baseIndex += 2;

            final Column2 columnD = columns.get(baseIndex);
            final String robotsTagElementPath =
                    ColumnReader.readColumn(
                            result, ColumnTypes.STRING, columnD);
            baseIndex += 2;

            final Column2 columnE = columns.get(baseIndex);
            final String robotsTagElementPosition =
                    ColumnReader.readColumn(
                            result, ColumnTypes.STRING, columnE);
            baseIndex += 2;

            final Column2 columnF = columns.get(baseIndex);
            final int scope =
                    ColumnReader.readColumn(
                            result, ColumnTypes.INTEGER, columnF);

            // Path type and scope are rebuilt from their stored ordinals, so a number outside
            // either enum throws ArrayIndexOutOfBoundsException. A null element path or position
            // becomes an empty string, while content and URL pass through as read.
            final MetaRefresh metaRefresh =
                    new MetaRefresh(
                            metarefreshContent,
                            new EncodedUrl(metaFullUrl, LinkPathType.values()[pathType], LinkScope.values()[scope]),
                            Objects.requireNonNullElse(robotsTagElementPath, ""),
                            Objects.requireNonNullElse(robotsTagElementPosition, ""));

            metaRefreshes.add(metaRefresh);
        }
        return metaRefreshes;
    }
}
