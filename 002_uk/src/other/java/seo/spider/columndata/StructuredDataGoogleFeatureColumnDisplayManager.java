/*
 * Reveals extra structured-data feature columns and saves how many there are. Each numbered column
 * already sits in the map under id1999997470.id1986286646(i); addColumns only makes hidden ones
 * visible and appends them to the visible list. During a crawl, a row with more than one feature
 * reveals columns 2 up to its feature count, capped at 30. On save the number of id1999997470
 * columns is written, and on load that number drives the same reveal.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class StructuredDataGoogleFeatureColumnDisplayManager extends AbstractPersistentColumn {

    public
    StructuredDataGoogleFeatureColumnDisplayManager(seo.spider.results.CrawlContext state,
                                                    String columnTitle,
                                                    String tooltip) {
        super(state,
                StructuredDataGoogleFeatureColumnDisplayManager.class.
                        getSimpleName(), columnTitle, tooltip);
    }

    @Override
    public final void addColumnsFromResults(uk.co.mivotor.seospider.data.AbstractLink data,
                                   Map<String, AbstractColumnData > allColumns,
                                   List<AbstractColumnData > columns) {
        final Optional<uk.co.mivotor.seospider.structured.data.raw.RawStructuredData>
                opData;
        final Set<?> features;

        // With one feature nothing is added; with 45 features, columns 2 to 30 are revealed.
        if ((opData = data.id2070281971()).isPresent() &&
                (features = opData.get().id247932021()).size() > 1)
            addColumns(allColumns, columns,
                    Math.min(features.size(), 30));
    }

    @Override
    public final void id1986286646(ObjectOutputStream stream,
                                   Map<String, AbstractColumnData > columnsAll) throws
            IOException {
        // This single int must be consumed by the matching read method below at the same stream
        // position.
        stream.writeInt(ColumnCounter.id1986286646(columnsAll,
                id1999997470.class));
    }

    @Override
    public final void id1986286646(ObjectInputStream stream,
                                   Map<String, AbstractColumnData > allColumns,
                                   List<AbstractColumnData > columns,
                                   seo.spider.results.DiffType r) throws
            IOException {
        // The stored count is used as the upper bound directly, without the 30 cap applied during
        // a crawl.
        addColumns(allColumns, columns, stream.readInt());
    }

    private static void addColumns(Map<String, AbstractColumnData > columnsAll,
                                   List<AbstractColumnData > columns, int nb) {
        AbstractColumnData column;

        // Starts at 2, so a count of 0 or 1 reveals nothing. Columns that are already visible are
        // skipped, so repeated calls add no duplicates to columns. Every key from 2 to nb must be
        // in the map, or the visibility check runs on null.
        for (int i = 2; i <= nb; ++i)
            if (!
                    (column = columnsAll.get(
                            id1999997470.id1986286646(i))).isVisible
                    ()) {
                column.setVisible(true);
                columns.add(column);
            }
    }
}
