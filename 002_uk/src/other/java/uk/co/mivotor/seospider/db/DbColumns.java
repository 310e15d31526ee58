/*
 * Builds a table's column list from three fixed leading columns followed by one column per
 * Majestic metric. The metric list is deduplicated once, at class load, into METRIC_COLUMNS.
 * allColumns turns each metric into a column whose SQL type and input/output type follow the
 * metric's value class, and columnsFor narrows that list to the names a caller asks for.
 */
package uk.co.mivotor.seospider.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import seo.spider.columndata.MajesticMetricsItem;
import seo.spider.columndata.id1277451959;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.db.utils.id945878610;
import uk.co.mivotor.seospider.api.h.id1986286646;

public final class DbColumns {

    public static final List<id1277451959> METRIC_COLUMNS;
    static {
        var metrics = new ArrayList<id1277451959>();
        // add returns false for a name already seen, and that result is the test used below.
        var getters = new LinkedHashSet<String>();

        // Keep only the first metric for each column name.
        for (seo.spider.columndata.id1277451959 m : MajesticMetricsItem.id185793919()) {
            if (getters.add(m.id406866189())) {
                metrics.add(m);
            }
        }

        METRIC_COLUMNS = Collections.unmodifiableList(metrics);
    }

    public static final id945878610 FIRST_COLUMN = id1926862222.id142006137;
    private static id945878610 SECOND_COLUMN = id1926862222.id185793919;
    private static id945878610 THIRD_COLUMN = id1926862222.id406866189;

    /**
     * Rebuilt on every call as a new mutable list, with the fixed columns first and then the
     * metrics in METRIC_COLUMNS order.
     */
    static List<id945878610> allColumns() {
        List<id945878610> columns = new ArrayList<>();
        columns.add(FIRST_COLUMN);
        columns.add(SECOND_COLUMN);
        columns.add(THIRD_COLUMN);

        METRIC_COLUMNS.forEach(metricsItem -> {
            String dbColType = null;
            // Only String and Long value classes are accepted. String gets a type built with 4000,
            // Long gets the type stored under the key "Long", and any other class aborts the whole
            // build with an IllegalArgumentException that has no message.
            if(metricsItem.id234677204().equals(String.class)) {
                dbColType = id2017611188.id1986286646(4000);
            }
            else if(metricsItem.id234677204().equals(Long.class)) {
                dbColType = id2017611188.id1986286646.get(metricsItem.id234677204().getSimpleName());
            }
            else {
                throw new IllegalArgumentException();
            }

            final Class<?> inputClass = metricsItem.id234677204();
            // The input/output type is looked up by the simple class name of the metric's value
            // type.
            final DbInputOutputType inputOutputType = DbInputOutputType.id1702790497.get(
                inputClass.getSimpleName()
            );
            columns.add(
                new id945878610(
                    metricsItem.id406866189(),
                    dbColType,
                    inputOutputType
                )
            );
        });

        return columns;
    }

    /**
     * Keeps matches in allColumns order, not f.id() order. The break stops a name listed twice in
     * f.id() from adding the same column twice, and names that match no column are ignored.
     */
    static List<id945878610> columnsFor(id1986286646 f) {
        List<id945878610> columns = new ArrayList<id945878610>();
        for (id945878610 c : allColumns()) {
            for (String columnName : f.id()) {
                if (c.id1986286646().equals(columnName)) {
                    columns.add(c);
                    break;
                }
            }
        }
        return columns;
    }
}
