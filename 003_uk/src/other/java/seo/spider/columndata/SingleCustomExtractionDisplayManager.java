/*
 * Saves and restores the visible custom extraction columns for one extractor only.
 * writeExtraColumns saves a map from extractor index to match indexes, built from every visible
 * CustomExtractionColumn. readExtraColumns reads that map, and it and addColumns both pass a map
 * to addIndexedColumns. That method looks up this manager's own extractor and hands its list to
 * addColumnEntries, which creates and shows the columns.
 */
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

public final class SingleCustomExtractionDisplayManager extends AbstractPersistentColumn {
    
    private final CrawlContext results;
    /**
     * Zero-based: the constructor subtracts one, so an index argument of 1 selects extractor key
     * 0.
     */
    private final int index;
    
    public SingleCustomExtractionDisplayManager(
        final String name,
        final String extractor,
        final CrawlContext results,
        final int index
    ) {
        super(results, "SingleCustomExtractionDisplayManager", name, extractor);
        this.results = results;
        this.index = index - 1;
    }
    
    @Override
    public void addColumns(
        final AbstractLink data,
        final Map<String, AbstractColumnData> columns,
        final List<AbstractColumnData> columnList
    ) {
        addIndexedColumns(data.getHeadingsByLevel(), columns, columnList, data.getOwner().getCrawlState());
    }
    
    @Override
    public void readExtraColumns(
        final ObjectInputStream ois,
        final Map<String, AbstractColumnData> columns,
        final List<AbstractColumnData> columnList,
        final DiffType storageType
    ) throws IOException, ClassNotFoundException {
        // Must read the single object written by writeExtraColumns. Only the size of each list is
        // used afterwards.
        @SuppressWarnings("unchecked")
        final HashMap<Integer, List<Object>> indices = (HashMap<Integer, List<Object>>) ois.readObject();
        
        addIndexedColumns(indices, columns, columnList, storageType);
    }
    
    @Override
    public void writeExtraColumns(final ObjectOutputStream oos, final Map<String, AbstractColumnData> columns)
        throws IOException {
        final List<CustomExtractionColumn> customColumns = columns.values().stream()
            .filter(CustomExtractionColumn.class::isInstance)
            .filter(AbstractColumnData::isVisible)
            .map(CustomExtractionColumn.class::cast)
            .toList();
        
        // The map covers every visible custom column, not just this extractor; for example,
        // columns (0,0), (0,1) and (3,0) give {0=[0, 1], 3=[0]}.
        final HashMap<Integer, List<Integer>> indexMap = new HashMap<>();
        for (final CustomExtractionColumn column : customColumns) {
            final List<Integer> matchIndexes = indexMap.get(column.getExtractorIndex());
            if (matchIndexes == null) {
                final List<Integer> indexList = new ArrayList<>();
                indexList.add(column.getMatchIndex());
                indexMap.put(column.getExtractorIndex(), indexList);
            } else {
                matchIndexes.add(column.getMatchIndex());
            }
        }
        
        oos.writeObject(indexMap);
    }
    
    private <K> void addIndexedColumns(
        final Map<Integer, List<K>> indices,
        final Map<String, AbstractColumnData> columns,
        final List<AbstractColumnData> columnList,
        final DiffType type
    ) {
        final List<K> matchIndices = indices.get(index);
        // A map with no entry for this extractor shows nothing. No maximum extraction limit is
        // checked here.
        if (matchIndices != null) {
            addColumnEntries(columns, columnList, matchIndices, type);
        }
    }
    
    private <K> void addColumnEntries(
        final Map<String, AbstractColumnData> columns,
        final List<AbstractColumnData> columnList,
        final List<K> indexes,
        final DiffType type
    ) {
        // Positions 0 to size minus one become match indexes, so for index 0 and the list [0, 1]
        // the names for (0,0) and (0,1) are looked up.
        for (int i = 0; i < indexes.size(); i++) {
            final String formattedName = CustomExtractionColumn.formatExtractorName(index, i);
            AbstractColumnData column = columns.get(formattedName);
            // A missing column is created, marked dynamic when its match index is above zero, and
            // stored under its display name.
            if (column == null) {
                column = new CustomExtractionColumn(index, i, results, type, false);
                if (i > 0) {
                    column.markDynamic(true);
                }
                columns.put(column.getDisplayName(), column);
            }
            // Columns that are already visible are not appended again, so columnList gets no
            // duplicates across calls.
            if (!column.isVisible()) {
                column.setVisible(true);
                columnList.add(column);
            }
        }
    }
}
