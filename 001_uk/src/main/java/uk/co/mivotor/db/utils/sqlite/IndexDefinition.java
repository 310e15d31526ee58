/*
 * Describes an index by name, uniqueness and ordered columns, and renders those columns as SQL
 * fragments.
 */
package uk.co.mivotor.db.utils.sqlite;

import java.util.List;
import java.util.stream.IntStream;

record IndexDefinition(String name, boolean unique, List<OrderedColumn> columns) {

    List<String> columnNames() {
        return columns.stream().map(OrderedColumn::toSql).toList();
    }

    /**
     * Names match in order and ignoring case, and sort direction is ignored, so columns a and b
     * DESC match the list A, b.
     */
    boolean matchesColumns(List<String> target) {
        if (columns.size() != target.size()) { return false; }
        return IntStream.range(0, columns.size())
                .allMatch(index -> columns.get(index).name().equalsIgnoreCase(target.get(index)));
    }

}
