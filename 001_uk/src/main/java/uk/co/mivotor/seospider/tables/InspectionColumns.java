/*
 * Builds the column list for URL inspection data: the encoded URL key first, then one column per
 * UrlInspectionColumn value in enum order. A second variant leaves out the JSON column.
 */
package uk.co.mivotor.seospider.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.seospider.api.inspection.UrlInspectionColumn;

/**
 * Internal InspectionURLColumns
 */
public final class InspectionColumns {

    public static final TableField keyColumn = UrlColumns.encodedUrlKey;

    public static List<TableField> allColumns() {
        List<TableField> fields = new ArrayList<>();
        fields.add(keyColumn);
        // The list is rebuilt on every call and returned unmodifiable.
        fields.addAll(Arrays.stream(UrlInspectionColumn.values()).map(InspectionColumns::toColumn).collect(Collectors.toList()));
        return Collections.unmodifiableList(fields);
    }

    public static List<TableField> columnsWithoutJson() {
        final List<TableField> jsonColumns = Arrays.asList(toColumn(UrlInspectionColumn.JSON));
        // The JSON column is matched with contains against a fresh toColumn result, so the filter
        // depends on how TableField defines equals.
        return allColumns().stream().filter(c -> !jsonColumns.contains(c)).collect(Collectors.toList());
    }

    public static TableField toColumn(UrlInspectionColumn uiColumn){
        return new TableField(uiColumn.getKey(), uiColumn.getSqlType(), uiColumn.getDbType());

    }

}
