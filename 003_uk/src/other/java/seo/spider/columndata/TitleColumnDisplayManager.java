package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Manages Title columns, so that their visibility is synchronised with the number
 * of Titles in the data table.
 * <p>
 * Assumes they will be continuously present, e.g. there is no instance where
 * Title3 is present, but not Title 1 or Title2.
 */
public final class TitleColumnDisplayManager
        extends AbstractPersistentColumn {

    public TitleColumnDisplayManager(final CrawlContext context,
            final String persistentId,
            final String key) {
        super(context, "TitleColumnDisplayManager", persistentId, key);
    }

    @Override
    public final void addColumns(final AbstractLink acd,
            final Map<String, AbstractColumnData> columns,
            final List<AbstractColumnData> visibleColumns) {
        // Title 1 is left alone. Columns 2 to N are shown for a page with N titles, and they are
        // never hidden again here.
        addColumns(columns, visibleColumns, acd.getTitles().size());
    }

    @Override
    public final void writeExtraColumns(final ObjectOutputStream oos,
            final Map<String, AbstractColumnData> columns) throws IOException {
        // Store how many title columns are currently visible
        oos.writeInt(ColumnCounter.countInstances(columns, TitleColumn.class));
    }

    @Override
    public final void readExtraColumns(final ObjectInputStream ois,
            final Map<String, AbstractColumnData> columns,
            final List<AbstractColumnData> visibleColumns,
            final DiffType crawlStorageType) throws IOException {
        int count = ois.readInt();
        addColumns(columns, visibleColumns, count);
    }

    private static void addColumns(final Map<String, AbstractColumnData> columns,
            final List<AbstractColumnData> visibleColumns,
            final int colNum) {
        // Each title index from 2 to colNum brings in three columns together: the title, its
        // length and its pixel width. All three must exist in the map.
        for (int i = 2; i < colNum + 1; i++) {
            for (final String name : Arrays.asList(
                    TitleColumn.formatTitle(i),
                    TitleLengthColumn.getColumnName(i),
                    TitlePixelWidthColumn.getColumnName(i))) {
                AbstractColumnData column = columns.get(name);
                // Columns that are already visible are skipped to avoid duplicates in
                // visibleColumns.
                if (!column.isVisible()) {
                    column.setVisible(true);
                    visibleColumns.add(column);
                }
            }
        }
    }

}
