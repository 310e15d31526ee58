/*
 * Turns a column definition and a row of detected field types into every candidate way of binding
 * the column's components to field indices. Each tuple of column types is first expanded into
 * every list of concrete field types. Each field type is then replaced by the row indices where it
 * was detected, and the cartesian product of those index lists gives one LogLineComponentTuple per
 * binding. A component detected at no index empties its product, so that combination adds no
 * tuples.
 */
package uk.co.mivotor.ui.javafx.h.a;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import uk.co.mivotor.analyser.g.b.ColumnType;
import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.b.FieldTypes;
import uk.co.mivotor.analyser.g.d.LogColumn;
import uk.co.mivotor.analyser.g.f.Row;

public final class LogLineTuples {

    public static List<LogLineComponentTuple> tuples(LogColumn logDef,
                                                     Row fields) {

        return componentCombinations(logDef).stream()

                // To enable matching on the exact field index that matches a component type
                // we create lists of index and field type.
                .map(componentList -> fieldIndexLists(fields, componentList))

                // To enable back-mapping from component index to field index we take every possible
                // combination of field index and component
                .map(Lists::cartesianProduct)
                .flatMap(Collection::stream)

                .map(LogLineComponentTuple::new)
                .toList();
    }

    /**
     * Each group tuple's column types are expanded to their field types and multiplied out. For
     * example, types [T1, T2], where T1 has field types a and b and T2 has c, give [a, c] and [b,
     * c].
     */
    public static List<List<FieldType>> componentCombinations(LogColumn logDef) {
        return logDef.field().getTuples().stream()
                .map(uk.co.mivotor.analyser.g.d.FieldGroupTuple::getFields)
                .map(LogLineTuples::componentsOfTypes)
                .map(Lists::cartesianProduct)
                .flatMap(Collection::stream)
                .toList();
    }

    private static List<List<FieldType>> componentsOfTypes(
            List<ColumnType> types
    ) {
        return types.stream()
                .map(LogLineTuples::componentsOfType)
                .toList();
    }

    private static List<FieldType> componentsOfType(ColumnType type) {
        // Scans every known field type and keeps those whose column type matches, in the order
        // FieldTypes.all() gives them.
        return FieldTypes.all().stream()
                .filter(c -> c.getColumnType() == type)
                .toList();
    }

    private static List<List<FieldTypeIdx>> fieldIndexLists(Row fields,
                                                            List<FieldType> components) {
        return components.stream()
                .map(c -> fieldIndices(c, fields))
                .toList();
    }

    private static List<FieldTypeIdx> fieldIndices(FieldType fieldType,
                                                   Row fields) {
        final List<FieldTypeIdx> indices = new ArrayList<>();
        // Collects each index whose detected set contains the type. For example, a type found at
        // fields 1 and 3 gives pairs (1, type) and (3, type), and one found nowhere gives an empty
        // list.
        for (int i = 0; i < fields.size(); ++i) {
            if (fields.get(i).contains(fieldType)) {
                indices.add(new FieldTypeIdx(i, fieldType));
            }
        }
        return indices;
    }
}
