package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.tables.UrlColumns;

/**
 * Page issue counts per key, with the full issue detail held as compressed JSON in a blob of up to
 * 500,000,000 bytes.
 */
public final class PageIssueColumns {
    public static final Column2 keyColumn = UrlColumns.keyColumn;
    public static final Column2 compressedJsonColumn = new Column2("compressed_json",
            ColumnTypes2.blob(500000000),
            DbInputOutputType.JSON);
    public static final Column2 numErrorsColumn = new Column2("num_errors",
            "INT",
            DbInputOutputType.INT);
    public static final Column2 numWarningsColumn = new Column2("num_warnings",
            "INT",
            DbInputOutputType.INT);
    public static final Column2 numInfoColumn = new Column2("num_info",
            "INT",
            DbInputOutputType.INT);
    /**
     * Unlike the other counts, num_debug is NOT NULL with default 0, so rows inserted without it
     * still read as 0.
     */
    public static final Column2 numDebugColumn = new Column2("num_debug",
            "INT NOT NULL DEFAULT 0",
            DbInputOutputType.INT);
    public static final Column2 numIssuesColumn = new Column2("num_issues",
            "INT",
            DbInputOutputType.INT);

    static List<Column2> getColumns()
    {
        return List.of(keyColumn,
                compressedJsonColumn,
                numErrorsColumn,
                numWarningsColumn,
                numInfoColumn,
                numDebugColumn,
                numIssuesColumn);
    }

    /**
     * Returns an unmodifiable list via Stream.toList, unlike the mutable list of the near
     * duplicate variant.
     */
    static List<Column2> getColumnsExcept(Column2... exclude) {
        final List<Column2> exclusions = Arrays.asList(exclude);
        return getColumns()
                .stream()
                .filter(col -> !exclusions.contains(col))
                .toList();
    }
}
