/*
 * Switches on the extra numbered meta keywords columns, working either from a row's entry count or
 * from a count stored in a stream. Both paths end in addColumns, which handles an id256718122 name
 * and an id1934274167 name for each number. The write side stores one int derived from the column
 * map and id256718122, and the read side must consume exactly that one int.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id995128248;

public final class MetaKeywordsManager extends id {


    public MetaKeywordsManager(final id1575318163 matrix, final String headerText, final String tooltipText) {
        super(matrix, "MetaKeywordsDisplayManager", headerText, tooltipText);
    }

    @Override
    public final void id1986286646(final id995128248 u,
            final Map<String, id406866189> allColumnMap,
            final List<id406866189> columnList) {

        // A row with three entries in id1607797984 gives totalNumber 3, so numbers 2 and 3 are
        // handled.
        int totalNumber = u.id1607797984().size();
        this.addColumns(allColumnMap, columnList, totalNumber);
    }

    @Override
    public final void id1986286646(final ObjectOutputStream oos,
            final Map<String, id406866189> allColumnMap) throws IOException {

        oos.writeInt(id1847847967.id1986286646(allColumnMap, id256718122.class));
    }

    @Override
    public final void id1986286646(final ObjectInputStream ois,
            final Map<String, id406866189> allColumnMap,
            final List<id406866189> columnList, final seo.spider.results.id savedVersionOfApp) throws IOException {

        int totalNumber = ois.readInt();
        MetaKeywordsManager.addColumns(allColumnMap, columnList, totalNumber);
    }

    /**
     * Switches on and adds both numbered columns for each number 2 up to totalNumber that are not switched on yet.
     */
    private static void addColumns(final Map<String, id406866189> allColumnMap,
                                   final List<id406866189> columnList, final int totalNumber) {

        // Starts at 2 and includes totalNumber, so a count of 0 or 1 adds nothing. Every generated
        // name must be in allColumnMap, or get returns null and the check below fails.
        for (int i = 2; i < totalNumber + 1; i++) {
            List<String> names = Arrays.asList(id256718122.id1986286646(i), id1934274167.id1986286646(i));

            for (var name : names) {
                final id406866189 column = allColumnMap.get(name);
                if (!column.id1434253325()) {
                    column.id1986286646(true);
                    columnList.add(column);
                }
            }
        }
    }
}
