/*
 * Reveals extra X-Robots-Tag columns as rows need them and saves how many there are. The size of
 * the row's id572566409 collection is used as the highest column number, with no cap, so a row
 * with 4 entries reveals columns 2 to 4. On save the number of id2049613766 columns is written,
 * and on load it is read back to reveal the same columns.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

public final class XRobotsTagDisplayManager extends id {

    public XRobotsTagDisplayManager(seo.spider.results.id1575318163 state,
                                    String columnName,
                                    String fxmlKey) {
        super(state, XRobotsTagDisplayManager.class.getSimpleName(), columnName, fxmlKey);
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.data.id995128248 data,
                                   Map<String, id406866189 > allColumns,
                                   List<id406866189 > columns) {
        XRobotsTagDisplayManager.addColumns(allColumns, columns,
                data.id572566409().size());
    }

    @Override
    public final void id1986286646(ObjectOutputStream stream,
                                   Map<String, id406866189 > columnsAll) throws
            IOException {
        // Must stay paired with the read method below, which consumes this one int.
        stream.writeInt(id1847847967.id1986286646(columnsAll,
                id2049613766.class));
    }

    @Override
    public final void id1986286646(ObjectInputStream stream,
                                   Map<String, id406866189 > allColumns,
                                   List<id406866189 > columns,
                                   seo.spider.results.id r) throws
            IOException {
        XRobotsTagDisplayManager.addColumns(allColumns, columns,
                stream.readInt());
    }

    private static void addColumns(Map<String, id406866189 > columnsAll,
                                   List<id406866189 > columns, int nb) {
        id406866189 column;

        // Runs from 2 to nb inclusive. Columns whose id1434253325 is already true are skipped; the
        // others are switched with id1986286646(true) and appended. Each key up to nb must be
        // present in the map.
        for (int i = 2; i < nb + 1; ++i) {
            if (!
                    (column = columnsAll.get(
                            id2049613766.id1986286646(i))).id1434253325
                    ()) {
                column.id1986286646(true);
                columns.add(column);
            }
        }
    }
}
