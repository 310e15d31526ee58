package uk.co.mivotor.seospider.tables;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.tables.UrlColumns;

/**
 * Page issue counts per key, with the full issue detail held as compressed JSON in a BLOB.
 */
public final class ChromeConsoleColumns {
    /**
     * Uses UrlColumns.encodedUrlColumn, not the encodedUrlKey that AmpColumns uses, so the two
     * tables' URL columns can differ.
     */
    public static final TableField urlColumn = UrlColumns.encodedUrlColumn;
    public static final TableField ErrorsJsonKey = new TableField("compressed_json",
            "BLOB",
            DbInputOutputType.JSON);
    public static final TableField ErrorCountKey = new TableField("num_errors",
            "INT",
            DbInputOutputType.INT);
    public static final TableField WarningCountKey = new TableField("num_warnings",
            "INT",
            DbInputOutputType.INT);
    /**
     * The field and column names do not line up: NoticeCountKey is num_info, InfoCountKey is
     * num_debug, HintCountKey is num_issues. SQL goes by the column name.
     */
    public static final TableField NoticeCountKey = new TableField("num_info",
            "INT",
            DbInputOutputType.INT);
    /**
     * Unlike the other counts, num_debug is NOT NULL with default 0, so rows inserted without it
     * still read as 0.
     */
    public static final TableField InfoCountKey = new TableField("num_debug",
            "INT NOT NULL DEFAULT 0",
            DbInputOutputType.INT);
    public static final TableField HintCountKey = new TableField("num_issues",
            "INT",
            DbInputOutputType.INT);

    static List<TableField> getColumns()
    {
        return List.of(urlColumn,
                ErrorsJsonKey,
                ErrorCountKey,
                WarningCountKey,
                NoticeCountKey,
                InfoCountKey,
                HintCountKey);
    }

    /**
     * Returns an unmodifiable list via Stream.toList, unlike the mutable list of the near
     * duplicate variant.
     */
    static List<TableField> getColumnsExcept(TableField... exclude) {
        // contains compares with equals. An empty exclude argument returns every column, and
        // excluding a field this table lacks removes nothing.
        final List<TableField> exclusions = Arrays.asList(exclude);
        return getColumns()
                .stream()
                .filter(col -> !exclusions.contains(col))
                .toList();
    }
}
