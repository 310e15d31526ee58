/*
 * Defines the columns of an extractor results table. These are the URL key shared with
 * ApiRequestColumns, a non-null extractor index, and a character large object for matched text.
 * getColumns returns them in that order as a fixed-size list from Arrays.asList.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class ExtractorColumns {
    public static final Column2 keyColumn = ApiRequestColumns.urlColumn;
    public static final Column2 extractorIdxColumn = new Column2("extractor_idx",
            "INT NOT NULL",
            DbInputOutputType.INT);
    public static final Column2 matchedColumn = new Column2("matched",
            "CLOB(500M)",
            DbInputOutputType.CLOB);

    public static List<Column2> getColumns() {
        return Arrays.asList(keyColumn,
                extractorIdxColumn,
                matchedColumn);
    }
}
