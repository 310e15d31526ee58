/*
 * Builds the database column list for Ahrefs metric data: three fixed base columns followed by one
 * column per AhrefsMetricsItem. The full list covers every item in enum order, and columnsFor
 * keeps only the items whose id appears in the runtime value. Each metric column takes its name
 * from the item's enum name and its SQL definition and DbInputOutputType from the simple name of
 * the class returned by item.id185793919(). The lists returned are unmodifiable.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import seo.spider.columndata.AhrefsMetricsItem;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id142006137;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;

public final class AhrefsColumns {

    public static final id945878610 BASE_COLUMN_1 = id1926862222.id1986286646;
    public static final id945878610 BASE_COLUMN_2 = id1926862222.id185793919;
    public static final id945878610 BASE_COLUMN_3 = id1926862222.id406866189;

    /**
     * Keeps enum declaration order and drops items whose id1986286646() is not contained in
     * runtimeValue.id(). For example, if the value holds only the ids of the second and fifth
     * items, the result has just those two, second first.
     */
    public static List<AhrefsMetricsItem> metricItemsFor(uk.co.mivotor.seospider.api.h.id1986286646 runtimeValue) {
        return Stream.of(AhrefsMetricsItem.values())
                .filter(item -> runtimeValue.id().contains(item.id1986286646()))
                .toList();
    }

    /**
     * The three base columns always come first, so their positions stay the same whatever metrics
     * follow.
     */
    public static List<id945878610> allColumns() {
        List<id945878610> list = new ArrayList<>();
        list.add(BASE_COLUMN_1);
        list.add(BASE_COLUMN_2);
        list.add(BASE_COLUMN_3);

        List<id945878610> result = Stream.of(AhrefsMetricsItem.values())
                .map(AhrefsColumns::column).toList();
        list.addAll(result);
        return Collections.unmodifiableList(list);
    }

    /**
     * Copies the entries into a fresh list and wraps it again, so the result has the same contents
     * and order as allColumns().
     */
    public static List<id945878610> copyOfAllColumns() {
        ArrayList<id945878610> list = new ArrayList<>();
        list.addAll(allColumns());
        return Collections.unmodifiableList(list);
    }

    /**
     * Same layout as allColumns(), but only the metrics selected by metricItemsFor follow the base
     * columns. A runtime value that matches no item yields just the three base columns.
     */
    public static List<id945878610> columnsFor(uk.co.mivotor.seospider.api.h.id1986286646 runtimeValue) {
        List<id945878610> list = new ArrayList<>();
        list.add(BASE_COLUMN_1);
        list.add(BASE_COLUMN_2);
        list.add(BASE_COLUMN_3);

        List<id945878610> result = metricItemsFor(runtimeValue)
                .stream().map(AhrefsColumns::column).toList();

        list.addAll(result);
        return Collections.unmodifiableList(list);
    }

    /**
     * Derives the name exactly as column() does, so a name from here matches the name of the
     * column built for the same item.
     */
    public static String columnName(AhrefsMetricsItem item) {
        return id142006137.id1986286646(item.name());
    }

    public static id945878610 column(AhrefsMetricsItem item) {
        String columnName = id142006137.id1986286646(item.name());
        String columnClazz = item.id185793919().getSimpleName();
        // Both the SQL definition and the input/output type are looked up by the class's simple
        // name, so two items whose classes share a simple name get the same storage type.
        String columnDefinition = id2017611188.id1986286646.get(columnClazz);
        DbInputOutputType inputOutputType = DbInputOutputType.id1702790497.get(columnClazz);
        return new id945878610(columnName, columnDefinition, inputOutputType);
    }
}
