/*
 * Switches on the extra numbered meta robots columns of one of three kinds, chosen by the
 * factories meta, htmlMeta and jsMeta. Each kind supplies how to get its list from a row, how to
 * turn a column number into a column name, and which column class the write side counts. A row
 * update and a stream read both end in addColumns. The write side stores one int, which the read
 * side takes back as the column count.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id1706224008;
import uk.co.mivotor.seospider.data.id615660173;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

public final class MetaRobotsManager extends id {

    /**
     * Gives the list whose size sets the column count for a row.
     */
    private final Function<id995128248, List<id1706224008>> getItems;
    /**
     * Maps a one-based column number to the key used in allColumnMap, e.g. JsMetaRobotsColumn
     * turns 2 into "JS Meta Robots 2".
     */
    private final Function<Integer, String> nameFunction;
    /**
     * Passed with the column map to id1847847967 to compute the number written to the stream.
     */
    private final Class<? extends id406866189> columnClass;

    private MetaRobotsManager(final id1575318163 matrix, final String name,
                              final Function<id995128248, List<id1706224008>> getItems, final Function<Integer, String> nameFunction,
                              final Class<? extends id406866189> columnClass, final String headerText,
                              final String tooltipText) {

        super(matrix, name, headerText, tooltipText);
        this.getItems = getItems;
        this.nameFunction = nameFunction;
        this.columnClass = columnClass;
    }

    public static MetaRobotsManager meta(final id1575318163 matrix, final String headerText, final String tooltipText) {
        return new MetaRobotsManager(matrix, "MetaRobotsDisplayManager", id911857524::id577305676, id390439695::id1986286646,
                id390439695.class, headerText, tooltipText);
    }

    public static MetaRobotsManager htmlMeta(final id1575318163 matrix, final String headerText,
                                             final String tooltipText) {
        return new MetaRobotsManager(matrix, "HtmlMetaRobotsDisplayManager",
                a -> id615660173.id406866189(a.id().id()),
                id918812934::id1986286646, id918812934.class, headerText, tooltipText);
    }

    public static MetaRobotsManager jsMeta(final id1575318163 matrix, final String headerText,
                                           final String tooltipText) {

        // Reads the same list as JsMetaRobotsColumn, so the entry count found here matches the
        // entries those columns can show.
        return new MetaRobotsManager(matrix, "JsMetaRobotsDisplayManager",
                a -> id615660173.id406866189(a.id234677204().id()),
                JsMetaRobotsColumn::id1986286646, JsMetaRobotsColumn.class, headerText, tooltipText);

    }

    @Override
    public final void id1986286646(final id995128248 u,
            final Map<String, id406866189> allColumnMap,
            final List<id406866189> columnList) {

        // The size of the row's list is taken as the highest column number needed.
        int totalNumber = getItems.apply(u).size();
        this.addColumns(allColumnMap, columnList, totalNumber);
    }

    @Override
    public final void id1986286646(final ObjectOutputStream oos,
            final Map<String, id406866189> allColumnMap) throws IOException {

        oos.writeInt(id1847847967.id1986286646(allColumnMap, columnClass));
    }

    @Override
    public final void id1986286646(final ObjectInputStream ois,
            final Map<String, id406866189> allColumnMap,
            final List<id406866189> columnList, final seo.spider.results.id savedVersionOfApp) throws IOException {

        int numColumns = ois.readInt();
        this.addColumns(allColumnMap, columnList, numColumns);
    }

    /**
     * Switches on and adds the numbered columns 2 up to totalNumber that are not switched on yet.
     */
    private void addColumns(final Map<String, id406866189> allColumnMap,
                            final List<id406866189> columnList, final int totalNumber) {

        // Column 1 is not handled here. For totalNumber 3 the names for 2 and 3 are looked up, and
        // a count below 2 adds nothing.
        for (int i = 2; i < totalNumber + 1; i++) {
            final id406866189 column = allColumnMap.get(nameFunction.apply(i));
            // Only columns failing id1434253325 are switched on and appended. A name missing from
            // allColumnMap gives null here and the call fails.
            if (!column.id1434253325()) {
                column.id1986286646(true);
                columnList.add(column);
            }
        }
    }
}
