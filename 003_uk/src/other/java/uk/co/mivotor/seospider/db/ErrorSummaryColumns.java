/*
 * Defines the five columns of an error summary table and returns them in a fixed order: segment,
 * id key, error count, URLs affected, sample URL. Segment defaults to 1 and both counters default
 * to 0, so rows inserted without those values still hold numbers.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class ErrorSummaryColumns {
    public static final Column2 segmentColumn = new Column2("segment",
            "INT NOT NULL DEFAULT 1",
            DbInputOutputType.INT);
    public static final Column2 idKeyColumn = new Column2("id_key",
            ColumnTypes2.varchar(4000),
            DbInputOutputType.STRING);
    public static final Column2 errorCountColumn = new Column2("error_count",
            "INT NOT NULL DEFAULT 0",
            DbInputOutputType.INT);
    public static final Column2 urlsAffectedColumn = new Column2("urls_affected",
            "INT NOT NULL DEFAULT 0",
            DbInputOutputType.INT);
    public static final Column2 sampleUrlColumn = new Column2("sample_url",
            ColumnTypes2.varchar(10000),
            DbInputOutputType.STRING);

    /**
     * Returns a new mutable ArrayList on each call, so a caller may add or remove columns without
     * affecting other callers.
     */
    public static List<Column2> getColumns() {
        final List<Column2> columns = new ArrayList<>();
        columns.addAll(
                Arrays.asList(segmentColumn,
                        idKeyColumn,
                        errorCountColumn,
                        urlsAffectedColumn,
                        sampleUrlColumn));
        return columns;
    }
}
