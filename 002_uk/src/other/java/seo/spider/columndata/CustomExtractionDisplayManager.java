/*
 * Selects the columns for one custom extractor and records which extraction columns are selected
 * so the same selection can be read back. Live URL data and a deserialized map both go through the
 * same generic helper. That helper looks up this extractor's value list by index, creates any
 * missing columns, and selects one column per value in order. On write, every selected extraction
 * column in the map is grouped under its extractor index. On read, the map comes back and only the
 * size of each list is used.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CustomExtractionDisplayManager extends ColumnDisplayManager {

    private final ResultType resultType;
    private final int index;

    public CustomExtractionDisplayManager(String singularExtractName, String pluralExtractName, ResultType resultType, int index) {
        super(resultType, "SingleCustomExtractionDisplayManager", singularExtractName, pluralExtractName);

        this.resultType = resultType;
        // Kept zero-based while the constructor takes a one-based number, so extractor 1 is stored
        // as 0, the key used to look up extractions and build column keys.
        this.index = index - 1;
    }

    @Override
    public final void addColumns(UrlData urlData, Map<String, ColumnDefinition> columnsByName, List<ColumnDefinition> selectedColumns) {
        addColumns(urlData.getExtractions(), columnsByName, selectedColumns, urlData.getCrawlConfig().getResultSet());
    }

    @Override
    public final void readColumns(ObjectInputStream in, Map<String, ColumnDefinition> columnsByName, List<ColumnDefinition> selectedColumns, ResultSet resultSet) throws IOException, ClassNotFoundException {
        addColumns((HashMap<Integer, List<String>>) in.readObject(), columnsByName, selectedColumns, resultSet);
    }

    @Override
    public final void writeColumns(ObjectOutputStream out, Map<String, ColumnDefinition> columnsByName) throws IOException {
        final List<CustomExtractionColumn> selectedCustomExtractions = columnsByName
                .values()
                .stream()
                .filter(CustomExtractionColumn.class::isInstance)
                .filter(ColumnDefinition::isSelected)
                .map(CustomExtractionColumn.class::cast)
                .toList();
        final HashMap<Integer, List<Integer>> indicesMap = new HashMap<>();

        for (final CustomExtractionColumn selectedCustomExtraction : selectedCustomExtractions) {
            final List<Integer> indexList;
            // The first column seen for an extractor starts a new list and later ones append to
            // it, so columns 0 and 1 of extractor 2 are written as 2 mapped to [0, 1], in map
            // iteration order.
            if ((indexList = indicesMap.get(selectedCustomExtraction.getExtractorIndex())) == null) {
                final ArrayList<Integer> newIndexList;
                (newIndexList = new ArrayList<>()).add(selectedCustomExtraction.getIndex());
                indicesMap.put(selectedCustomExtraction.getExtractorIndex(), newIndexList);
                continue;
            }
            indexList.add(selectedCustomExtraction.getIndex());
        }
        out.writeObject(indicesMap);
    }

    private <K> void addColumns(Map<Integer, List<K>> extractions, Map<String, ColumnDefinition> columnsByName, List<ColumnDefinition> selectedColumns, ResultSet resultSet) {
        final List<K> extractedValues;

        // No entry for this extractor means it produced no values, so no column is added or
        // selected.
        if ((extractedValues = extractions.get(index)) != null) {
            addColumns(columnsByName, selectedColumns, extractedValues, resultSet);
        }
    }

    private <K> void addColumns(Map<String, ColumnDefinition> columnsByName, List<ColumnDefinition> selectedColumns, List<K> extractedValues, ResultSet resultSet) {
        for (int i = 0; i < extractedValues.size(); i++) {
            ColumnDefinition column;

            // Columns are created lazily under keyFor(index, i), and every one after the first is
            // numbered; three values give one plain column and two numbered ones.
            if ((column = columnsByName.get(CustomExtractionColumn.keyFor(index, i))) == null) {
                column = new CustomExtractionColumn(index, i, resultType, resultSet, false);
                if (i > 0) {
                    column.setNumbered(true);
                }
                columnsByName.put(column.getName(), column);
            }
            if (!column.isSelected()) {
                column.setSelected(true);
                selectedColumns.add(column);
            }
        }
    }
}
