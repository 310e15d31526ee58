/*
 * Selects the second next and previous pagination columns, for both the link and the URL variants,
 * whenever a URL has more than one entry of that kind. Live data and a saved stream feed the same
 * helper. writeColumns stores four counts, and readColumns reads them back in the same order: next
 * links, previous links, next URLs, previous URLs. The two methods must change together.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

public final class PaginationDisplayManager extends ColumnDisplayManager {

    /**
     * Only the column keyed 2 is ever selected here; a URL with five next links still selects just
     * that one column.
     */
    private static final int PAGINATION_INDEX = 2;

    public PaginationDisplayManager(ResultType resultType, String singularExtractName, String pluralExtractName) {
        super(resultType, "PaginationDisplayManager", singularExtractName, pluralExtractName);
    }

    @Override
    public final void addColumns(UrlData urlData, Map<String, ColumnDefinition> columnsByName, List<ColumnDefinition> selectedColumns) {
        addColumns(columnsByName, selectedColumns, urlData.getNextLinks().size(), urlData.getPrevLinks().size(), urlData.getNextUrls().size(), urlData.getPrevUrls().size());
    }

    @Override
    public final void writeColumns(ObjectOutputStream out, Map<String, ColumnDefinition> columnsByName) throws IOException {
        out.writeInt(ColumnCounter.count(columnsByName, PaginationNextColumn.class));
        out.writeInt(ColumnCounter.count(columnsByName, PaginationPrevColumn.class));

        out.writeInt(ColumnCounter.count(columnsByName, PaginationNextUrlColumn.class));
        out.writeInt(ColumnCounter.count(columnsByName, PaginationPrevUrlColumn.class));
    }

    @Override
    public final void readColumns(ObjectInputStream in, Map<String, ColumnDefinition> columnsByName, List<ColumnDefinition> selectedColumns, ResultSet resultSet) throws IOException {
        // Java evaluates arguments from left to right, so the four reads arrive in the order they
        // were written.
        addColumns(columnsByName, selectedColumns, in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    private static void addColumns(Map<String, ColumnDefinition> columnsByName, List<ColumnDefinition> selectedColumns, int nextSize, int prevSize, int nextUrlSize, int prevUrlSize) {

        // A count of one or less selects nothing for that kind; when more, the key must already
        // exist in the map.
        if (nextSize > 1) {
            addColumn(columnsByName.get(PaginationNextColumn.keyFor(PAGINATION_INDEX)), selectedColumns);
        }
        if (prevSize > 1) {
            addColumn(columnsByName.get(PaginationPrevColumn.keyFor(PAGINATION_INDEX)), selectedColumns);
        }
        if (nextUrlSize > 1) {
            addColumn(columnsByName.get(PaginationNextUrlColumn.keyFor(PAGINATION_INDEX)), selectedColumns);
        }
        if (prevUrlSize > 1) {
            addColumn(columnsByName.get(PaginationPrevUrlColumn.keyFor(PAGINATION_INDEX)), selectedColumns);
        }
    }

    /**
     * Selecting only unselected columns keeps a column from being added to the list twice across
     * many URLs.
     */
    private static void addColumn(ColumnDefinition columnDefinition, List<ColumnDefinition> selectedColumns) {
        if (!columnDefinition.isSelected()) {
            columnDefinition.setSelected(true);
            selectedColumns.add(columnDefinition);
        }
    }
}
