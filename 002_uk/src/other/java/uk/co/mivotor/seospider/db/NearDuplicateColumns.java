/*
 * Describes the columns of the near-duplicate results table: a shared base column, two integer
 * summary values and a JSON column for the list of near-duplicate instances. columns() gives all
 * four in a fixed order, and columnsExcept gives the same order with chosen columns removed.
 */
package uk.co.mivotor.seospider.db;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;

public final class NearDuplicateColumns {

    public static final id945878610 BASE_COLUMN = id1926862222.id142006137;

    public static final id945878610 CLOSEST_MATCH_PERCENTAGE = new id945878610(
            "closest_match_percentage",
            "INT",
            DbInputOutputType.INT);

    public static final id945878610 NUMBER_OF_NEAR_DUPLICATES = new id945878610(
            "number_of_near_duplicates",
            "INT",
            DbInputOutputType.INT);

    /**
     * Stored as JSON with the large size passed to id2017611188.id185793919, so this column can
     * hold far more text than the integer columns around it.
     */
    public static final id945878610 NEAR_DUPLICATE_INSTANCES = new id945878610(
            "near_duplicate_instances",
            id2017611188.id185793919(50_000_000),
            DbInputOutputType.JSON);

    public static List<id945878610> columns() {
        // List.of returns an immutable list, so callers cannot change the shared column order.
        return List.of(
                BASE_COLUMN,
                CLOSEST_MATCH_PERCENTAGE,
                NUMBER_OF_NEAR_DUPLICATES,
                NEAR_DUPLICATE_INSTANCES

        );
    }

    /**
     * Removes columns by equals(). For example, columnsExcept(NEAR_DUPLICATE_INSTANCES) returns
     * BASE_COLUMN, CLOSEST_MATCH_PERCENTAGE and NUMBER_OF_NEAR_DUPLICATES. Passing no arguments
     * returns all four columns, and arguments that are not columns here are ignored.
     */
    static List<id945878610> columnsExcept(id945878610... except) {
        List<id945878610> list = Arrays.asList(except);
        return columns().stream().filter(
                e -> !list.contains(e)
        ).collect(Collectors.toList());
    }

}
