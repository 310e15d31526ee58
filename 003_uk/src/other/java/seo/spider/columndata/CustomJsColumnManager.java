package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Manages the custom javascript columns.
 * <p>
 * The columns are created dynamically from the custom javascript data and written out along with the other
 * columns, so that they can be recreated when the columns are read back in.
 */
public final class CustomJsColumnManager extends AbstractPersistentColumn {

    /**
     * Handed to every column created here, so their names and values resolve against this crawl
     * provider.
     */
    private final CrawlContext crawl;

    public CustomJsColumnManager(String description, CrawlContext crawl) {
        super(crawl, "AllCustomJavaScriptDisplayManager", description, "ALL");
        this.crawl = crawl;
    }

    //----------------------------------------------------------------------------------------------------------
    // Column instance creation.

    @Override
    public final void addColumns(AbstractLink data, Map<String, AbstractColumnData> allColumns, List<AbstractColumnData> foundColumns) {
        // The crawl mode comes from the row's own crawl, so columns found in compare mode look up
        // preset names in the matching crawl.
        createColumns(data.getCustomJsMap(), allColumns, foundColumns, data.getOwner().getMode());
    }

    @Override
    public final void readExtraColumns(ObjectInputStream in, Map<String, AbstractColumnData> allColumns, List<AbstractColumnData> visibleColumns, DiffType crawlMode)
            throws IOException, ClassNotFoundException {

        // Must be read at the same point in the stream where writeExtraColumns wrote its map. Each
        // list holds the item indexes of the columns to recreate for that preset.
        final HashMap<Integer, List<Integer>> readCols = (HashMap<Integer, List<Integer>>) in.readObject();
        for (Map.Entry<Integer, List<Integer>> entry : readCols.entrySet()) {
            for (final Integer itemIdx : entry.getValue()) {
                createColumn(entry.getKey(), itemIdx, allColumns, visibleColumns, crawlMode);
            }
        }
    }


    //----------------------------------------------------------------------------------------------------------
    // Write out.  Only write columns which are present and visible.

    @Override
    public final void writeExtraColumns(ObjectOutputStream out, Map<String, AbstractColumnData> allColumns)
            throws IOException {

        // Filter all custom js columns that are actually present and visible
        final List<CustomJsColumn> columns = allColumns.values().stream()
                .filter(CustomJsColumn.class::isInstance)
                .filter(AbstractColumnData::isVisible)
                .map(CustomJsColumn.class::cast)
                .toList();

        // Transform into a map that has the key as preset index, and the value the list of column item indexes for that preset
        final Map<Integer, List<Integer>> writeCols = new HashMap<>();
        // Groups the visible columns by preset. For example, columns (0,0), (0,2) and (1,0) become
        // {0=[0, 2], 1=[0]}. Item order follows the iteration order of allColumns.
        for (final CustomJsColumn column : columns) {
            List<Integer> itemIndexes = writeCols.get(column.getPresetIndex());
            if (itemIndexes == null) {
                itemIndexes = new ArrayList<>();
                itemIndexes.add(column.getItemIndex());
                writeCols.put(column.getPresetIndex(), itemIndexes);
            } else {
                itemIndexes.add(column.getItemIndex());
            }
        }

        // Now write it out
        out.writeObject(writeCols);

    }


    //----------------------------------------------------------------------------------------------------------
    // Support for creating columns

    private void createColumns(Map<Integer, List<String>> columns, Map<String, AbstractColumnData> allColumns, List<AbstractColumnData> foundColumns,
                               DiffType crawlMode) {

        // Each preset gets one column per list entry, for item indexes 0 to size minus one. An
        // empty list creates nothing for that preset.
        for (Map.Entry<Integer, List<String>> entry : columns.entrySet()) {
            final int presetIdx = entry.getKey();
            for (int itemIdx = 0; itemIdx < entry.getValue().size(); itemIdx++) {
                createColumn(presetIdx, itemIdx, allColumns, foundColumns, crawlMode);
            }
        }

    }

    private void createColumn(int presetIdx, int itemIdx, Map<String, AbstractColumnData> allColumns, List<AbstractColumnData> foundColumns,
                              DiffType crawlMode) {
        // Columns that already exist are kept as they are. Only new ones are added, so
        // repeated calls for the same data add nothing twice.
        AbstractColumnData column = allColumns.get(CustomJsColumn.getKey(presetIdx, itemIdx));
        if (column == null) {
            column = new CustomJsColumn(presetIdx, itemIdx, crawl, crawlMode);
            // All except the first column for each preset are marked as dynamic.
            if (itemIdx > 0) {
                column.markDynamic(true);
            }
            // Stored under the same key the lookup above uses, so the column is found again later.
            allColumns.put(CustomJsColumn.getKey(presetIdx, itemIdx), column);
            foundColumns.add(column);
        }
    }
}
