/*
 * Lists the inspection table's columns: a shared ID column, then one column built from each
 * id1434253325 constant in declaration order, with a variant that leaves out the JSON column.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.db.utils.id945878610;
import uk.co.mivotor.seospider.api.inspection.id1434253325;

public final class InspectionColumns {

    public static final id945878610 ID_COLUMN = id1926862222.id1986286646;

    public static List<id945878610> columns() {
        var columns = new ArrayList<id945878610>();
        columns.add(ID_COLUMN);
        columns.addAll(Arrays.stream(id1434253325.values())
                                                    .map(InspectionColumns::column)
                                                    .collect(Collectors.toList()));
        return Collections.unmodifiableList(columns);
    }

    /**
     * The JSON column is rebuilt here rather than taken from the list, so it is removed only if
     * id945878610.equals matches columns built from the same three parts.
     */
    public static List<id945878610> columnsWithoutJson() {
        final id945878610 jsonColumn = column(id1434253325.JSON);
        List<id945878610> excluded = Arrays.asList(jsonColumn);
        return columns().stream().filter(column -> !excluded.contains(column)).
                   collect(Collectors.toList());
    }

    public static id945878610 column(id1434253325 ii) {
        return new id945878610(
            ii.id185793919(),
            ii.id(),
            ii.id234677204());
    }
}
