package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.seospider.tables.UrlColumns;

public final class FilterColumns {

    /**
     * The key column is shared with ApiRequestColumns, so both tables use the same key name and
     * type.
     */
    public static final Column2 keyColumn = UrlColumns.keyColumn;

    /**
     * Both extra columns are non-null integers, so each row must supply a filter index and a match
     * count.
     */
    public static final Column2 filterIdxColumn = new Column2("filter_idx", "INT NOT NULL",
            DbInputOutputType.INT);

    public static final Column2 numMatchesColumn = new Column2("num_matches", "INT NOT NULL",
            DbInputOutputType.INT);
    
    public static List<Column2> getColumns() {
        return Arrays.asList(keyColumn, filterIdxColumn, numMatchesColumn);
    }
}
