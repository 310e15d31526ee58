/*
 * Reveals extra structured-data type columns and persists their count. The map is expected to hold
 * each numbered column under id619905682.id1986286646(i); addColumns turns hidden ones visible and
 * appends them to the visible list. While results arrive, a row whose raw structured data lists
 * more than one type reveals columns 2 up to the type count, capped at 30. Saving writes the
 * number of id619905682 columns, and loading reads it back to repeat the reveal.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class StructuredDataTypeColumnDisplayManager extends AbstractPersistentColumn {

    public StructuredDataTypeColumnDisplayManager(seo.spider.results.CrawlContext state, String columnTitle,
                                                  String tooltip) {
        super(state, StructuredDataTypeColumnDisplayManager.class.getSimpleName(), columnTitle, tooltip);
    }

    @Override
    public final void addColumnsFromResults(uk.co.mivotor.seospider.data.AbstractLink data,
                                   Map<String, AbstractColumnData > allColumns,
                                   List<AbstractColumnData > columns) {
        final Optional<uk.co.mivotor.seospider.structured.data.raw.RawStructuredData>
                opData;
        final Set<?> types;

        // A single type adds nothing; a row with 12 types reveals columns 2 through 12.
        if ((opData = data.id2070281971()).isPresent() &&
                (types = opData.get().id1434253325())
                        .size() > 1)
            StructuredDataTypeColumnDisplayManager.addColumns(
                    allColumns, columns, Math.min(types.size(), 30));
    }

    @Override
    public final void id1986286646(ObjectOutputStream stream,
                                   Map<String, AbstractColumnData > columnsAll) throws
            IOException {
        // Must stay paired with the read method below, which consumes exactly this one int.
        stream.writeInt(ColumnCounter.id1986286646(columnsAll,
                id619905682.class));
    }

    @Override
    public final void id1986286646(ObjectInputStream stream,
                                   Map<String, AbstractColumnData > allColumns,
                                   List<AbstractColumnData > columns,
                                   seo.spider.results.DiffType r) throws
            IOException {
        // The stored count is trusted as is; no 30 cap is applied on load.
        StructuredDataTypeColumnDisplayManager.addColumns(allColumns, columns,
                stream.readInt());
    }

    private static void addColumns(Map<String, AbstractColumnData > columnsAll,
                                   List<AbstractColumnData > columns, int nb) {
        AbstractColumnData column;

        // The loop begins at 2, so counts below 2 do nothing. Visible columns are left alone, so
        // calling this again for another row does not duplicate entries in columns. The map must
        // contain a column for each index up to nb.
        for (int i = 2; i <= nb; ++i)
            if (!
                    (column = columnsAll.get(
                            id619905682.id1986286646(i))).isVisible
                    ()) {
                column.setVisible(true);
                columns.add(column);
            }
    }
}
