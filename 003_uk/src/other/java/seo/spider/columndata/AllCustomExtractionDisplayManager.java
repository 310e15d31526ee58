/*
 * Saves and restores which custom extraction columns are visible, using a map from extractor index
 * to a list of match indexes. writeExtraColumns groups the visible CustomExtractionColumn entries
 * by extractor and writes that map as one object. readExtraColumns reads the map back, and it and
 * addColumns both pass their map to addMatchingColumns. That method creates any missing column and
 * appends each newly shown column to columnList.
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

public final class AllCustomExtractionDisplayManager extends AbstractPersistentColumn {
    
    /**
     * Kept so columns can be built against the session for a given storage type, and passed to
     * each new CustomExtractionColumn.
     */
    private final CrawlContext results;
    
    public AllCustomExtractionDisplayManager(final String extractor, final CrawlContext results) {
        super(results, "AllCustomExtractionDisplayManager", extractor, "ALL");
        this.results = results;
    }
    
    @Override
    public void addColumns(
        final AbstractLink data,
        final Map<String, AbstractColumnData> columns,
        final List<AbstractColumnData> columnList
    ) {
        addMatchingColumns(data.getHeadingsByLevel(), columns, columnList, data.getOwner().getCrawlState());
    }
    
    @Override
    public void readExtraColumns(
        final ObjectInputStream ois,
        final Map<String, AbstractColumnData> columns,
        final List<AbstractColumnData> columnList,
        final DiffType storageType
    ) throws IOException, ClassNotFoundException {
        // Must read exactly the one object that writeExtraColumns writes. Only the size of each
        // list is used afterwards, never its elements.
        @SuppressWarnings("unchecked")
        final HashMap<Integer, List<Object>> indices = (HashMap<Integer, List<Object>>) ois.readObject();
        
        addMatchingColumns(indices, columns, columnList, storageType);
    }
    
    @Override
    public void writeExtraColumns(final ObjectOutputStream oos, final Map<String, AbstractColumnData> columns)
        throws IOException {
        final List<CustomExtractionColumn> customColumns = columns.values().stream()
            .filter(CustomExtractionColumn.class::isInstance)
            .filter(AbstractColumnData::isVisible)
            .map(CustomExtractionColumn.class::cast)
            .toList();
        
        // Grouping example: visible columns (0,0), (0,1) and (2,0) give {0=[0, 1], 2=[0]}.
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
    
    private <K> void addMatchingColumns(
        final Map<Integer, List<K>> indices,
        final Map<String, AbstractColumnData> columns,
        final List<AbstractColumnData> columnList,
        final DiffType storageType
    ) {
        // Extractor indexes at or above this limit are skipped, so with a maximum of 2 the key 2
        // in {0=[0, 1], 2=[0]} adds nothing.
        final int maxExtractions = results.getSession(storageType).getColumnConfig().getExtractionSettings().getMaxExtractions();
        
        for (final Map.Entry<Integer, List<K>> entry : indices.entrySet()) {
            final int extractorIndex = entry.getKey();
            if (extractorIndex < maxExtractions) {
                // Columns are made for list positions 0 to size minus one, not for the stored
                // values, so a list [0, 1] yields match indexes 0 and 1.
                for (int i = 0; i < entry.getValue().size(); i++) {
                    addColumn(columns, columnList, storageType, extractorIndex, i);
                }
            }
        }
    }
    
    private void addColumn(
        final Map<String, AbstractColumnData> columns,
        final List<AbstractColumnData> columnList,
        final DiffType storageType,
        final int extractorIndex,
        final int matchIndex
    ) {
        final String formattedName = CustomExtractionColumn.formatExtractorName(extractorIndex, matchIndex);
        AbstractColumnData column = columns.get(formattedName);
        
        // A missing column is created, marked dynamic when its match index is above zero, and
        // stored under its display name.
        if (column == null) {
            column = new CustomExtractionColumn(extractorIndex, matchIndex, results, storageType, false);
            if (matchIndex > 0) {
                column.markDynamic(true);
            }
            columns.put(column.getDisplayName(), column);
        }
        // A column is appended only if it was not yet visible, so repeated calls add no duplicates
        // to columnList.
        if (!column.isVisible()) {
            column.setVisible(true);
            columnList.add(column);
        }
    }
}
