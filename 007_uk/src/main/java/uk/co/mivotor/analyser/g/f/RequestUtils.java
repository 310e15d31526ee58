/*
 * Static helpers the rules share for locating columns in a Row and reading the sample tokens at a
 * column. The findIndices variants return mutable lists of positions whose cells contain a value,
 * carry a column type, or have more than one candidate. valuesAt pulls one column from each
 * tokenised line, and isRequestLine and setRequestLine detect and pin a method, path and version
 * triple at consecutive positions.
 */
package uk.co.mivotor.analyser.g.f;

import static java.util.stream.Collectors.toCollection;
import static java.util.stream.Collectors.toSet;
import static java.util.stream.IntStream.range;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import uk.co.mivotor.analyser.g.b.ColumnType;
import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.b.FieldTypes;

public final class RequestUtils {
    public static List<Integer> findIndices(final FieldType value, final Row row) {
        return range(0, row.size())
                .filter(index -> row.get(index).contains(value))
                .boxed()
                .collect(toCollection(ArrayList::new));
    }

    public static List<Integer> findIndices(final ColumnType field, final Row row) {
        return range(0, row.size())
                .filter(index -> row.get(index).hasField(field))
                .boxed()
                .collect(toCollection(ArrayList::new));
    }

    public static List<Integer> findIndices(final Row row) {
        return range(0, row.size())
                .filter(index -> row.get(index).size() > 1)
                .boxed()
                .collect(toCollection(ArrayList::new));
    }

    /**
     * Keeps a column type only from its second appearance onward, so the result holds the types
     * that are the sole candidate of two or more cells; for single types X, X, Y it returns just
     * X. Multi-valued cells drop out because single gives UNKNOWN_FIELD_TYPE.
     */
    public static Set<ColumnType> fieldTypes(final Row row) {
        final Set<Object> addedValues = new HashSet<>();
        return row.stream()
                .map(Cell::single)
                .filter(value -> value != FieldTypes.UNKNOWN_FIELD_TYPE)
                .filter(value -> !addedValues.add(value.getColumnType()))
                .map(FieldType::getColumnType)
                .collect(toSet());
    }

    @Nonnull
    public static List<FieldType> allValues(final Row row) {
        return row.stream()
                .flatMap(Cell::stream)
                .collect(toCollection(ArrayList::new));
    }

    /**
     * Lines with no more than index tokens contribute nothing, so the list may be empty.
     */
    public static List<String> valuesAt(final int index, final TokenisedLogLines columns) {
        return columns
                .stream()
                .filter(column -> index < column.size())
                .map(column -> column.get(index))
                .collect(toCollection(ArrayList::new));
    }

    public static boolean isRequestLine(final Row row, final int index) {
        // Requiring index below size minus two keeps index + 2 in range; a row of five cells
        // accepts index 0 to 2, and a row under three cells never matches.
        return (index < row.size() - 2 &&
                row.get(index).hasField(ColumnType.REQUEST_METHOD) &&
                (row.get(index + 1).hasField(ColumnType.REQUEST_PATH) ||
                        row.get(index + 1).hasField(ColumnType.REFERER)) &&
                row.get(index + 2).hasField(ColumnType.REQUEST_HTTP_VERSION));
    }

    /**
     * Expects a position for which isRequestLine holds, since get(index + 1) throws
     * IndexOutOfBoundsException past the end of the row.
     */
    public static void setRequestLine(final Row row, final int index) {
        // Keeps the method field only at the first column.
        row.removeFieldExcept(ColumnType.REQUEST_METHOD, index);

        // Keeps the path field only at the second column and fixes its value.
        row.removeFieldExcept(ColumnType.REQUEST_PATH, index + 1);
        row.get(index + 1).set(FieldTypes.REQUEST_PATH_FIELD_TYPE);

        // Keeps the version field only at the third column.
        row.removeFieldExcept(ColumnType.REQUEST_HTTP_VERSION, index + 2);
    }
}
