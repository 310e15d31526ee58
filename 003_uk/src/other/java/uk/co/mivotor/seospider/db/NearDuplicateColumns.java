/*
 * Defines the near-duplicate results columns: the URL key shared with ApiRequestColumns, the
 * closest-match percentage, the number of near duplicates, and the instances themselves. The
 * instances are stored as JSON in a binary large object sized 50000000. getColumns returns an
 * immutable list, and getColumnsExcept returns a filtered copy of it.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;

public final class NearDuplicateColumns {
    public static final Column2 keyColumn = ApiRequestColumns.urlColumn;
    public static final Column2 closestMatchPercentageColumn = new Column2("closest_match_percentage",
            "INT",
            DbInputOutputType.INT);
    public static final Column2 numberOfNearDuplicatesColumn = new Column2("number_of_near_duplicates",
            "INT",
            DbInputOutputType.INT);
    public static final Column2 nearDuplicateInstancesColumn = new Column2("near_duplicate_instances",
            ColumnTypes2.blob(50000000),
            DbInputOutputType.JSON);

    public static List<Column2> getColumns() {
        return List.of(keyColumn,
                closestMatchPercentageColumn,
                numberOfNearDuplicatesColumn,
                nearDuplicateInstancesColumn);
    }

    /**
     * Exclusions are matched with Column2's equals and the original order is kept. For example,
     * excluding keyColumn leaves the other three columns, and passing nothing returns all four in
     * a new list.
     */
    static List<Column2> getColumnsExcept(Column2... exclude) {
        final List<Column2> exclusions = Arrays.asList(exclude);
        return getColumns()
                .stream()
                .filter(col -> !exclusions.contains(col))
                .collect(Collectors.toList());
    }
}
