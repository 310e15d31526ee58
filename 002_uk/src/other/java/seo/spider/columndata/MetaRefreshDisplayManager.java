/*
 * Selects extra meta refresh columns for a URL based on how many refreshes it has. It saves
 * ColumnCounter's count of refresh columns as a single int, which readColumns reads back to make
 * the same selection. writeColumns and readColumns must therefore stay in step.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

public final class MetaRefreshDisplayManager extends ColumnDisplayManager {

    public MetaRefreshDisplayManager(ResultType resultType, String singularExtractName, String pluralExtractName) {
        super(resultType, "MetaRefreshDisplayManager", singularExtractName, pluralExtractName);
    }

    @Override
    public final void addColumns(UrlData urlData, Map<String, ColumnDefinition> columnsByName, List<ColumnDefinition> selectedColumns) {
        addColumns(columnsByName, selectedColumns, urlData.getMetaRefreshes().size());
    }

    @Override
    public final void writeColumns(ObjectOutputStream out, Map<String, ColumnDefinition> columnsByName) throws IOException {
        out.writeInt(ColumnCounter.count(columnsByName, RefreshColumn.class));
    }

    @Override
    public final void readColumns(ObjectInputStream in, Map<String, ColumnDefinition> columnsByName, List<ColumnDefinition> selectedColumns, ResultSet resultSet) throws IOException {
        addColumns(columnsByName, selectedColumns, in.readInt());
    }

    private static void addColumns(Map<String, ColumnDefinition> columnsByName, List<ColumnDefinition> selectedColumns, int count) {
        ColumnDefinition column;

        // Starts at 2, so the first refresh column is never selected here. A URL with three
        // refreshes selects the columns keyed 2 and 3, and zero or one refresh selects none. Each
        // key reached must already exist in the map.
        for (int i = 2; i < count + 1; i++) {
            column = columnsByName.get(RefreshColumn.keyFor(i));
            if (!column.isSelected()) {
                column.setSelected(true);
                selectedColumns.add(column);
            }
        }
    }
}
