/*
 * Declares the near-duplicate table columns: URL, closest match percentage, near-duplicate count
 * and a JSON-typed list of instances. A helper returns the same column list minus the columns
 * chosen by the caller.
 */
package uk.co.mivotor.seospider.tables;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableField;

public final class NearDuplicateColumns {

    public static final TableField urlColumn = UrlColumns.encodedUrlColumn;
    public static final TableField closestMatchPercentage = new TableField("closest_match_percentage", "INT", DbInputOutputType.INT);
    public static final TableField numberOfNearDuplicates = new TableField("number_of_near_duplicates", "INT", DbInputOutputType.INT);
    /**
     * Declared as BLOB in SQL, but read and written as JSON through DbInputOutputType.JSON.
     */
    public static final TableField nearDuplicateInstances = new TableField("near_duplicate_instances", "BLOB", DbInputOutputType.JSON);

    //-----------------------------------------------------------------------

    public static List<TableField> getColumns() {
        return List.of(urlColumn, closestMatchPercentage, numberOfNearDuplicates, nearDuplicateInstances);
    }

    /**
     * Filters with List.contains, so columns match by equals.
     * getColumnsExcept(nearDuplicateInstances) returns the other three in order, and a call with
     * no arguments returns all four.
     */
    static List<TableField> getColumnsExcept(TableField... except) {
        var e = Arrays.asList(except);
        return NearDuplicateColumns.getColumns().stream()
            .filter(c -> !e.contains(c))
            .collect(Collectors.toList());
    }

}
