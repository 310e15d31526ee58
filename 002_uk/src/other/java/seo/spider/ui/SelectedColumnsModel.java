package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Table model exposing selected columns and rows from an indexed source.
 */
@SuppressWarnings("ClassWithoutLogger")
public final class SelectedColumnsModel implements ChartItemSource {

    /**
     * The original table model
     */
    private final uk.co.mivotor.seospider.urllist.UrlListView source;

    /**
     * The selected indexes of the columns from the original model
     */
    private final List<Integer> columnIndexes;

    /**
     * Creates a table model exposing columns matching {@code columnNames} over
     * the given {@code source} columns. Each name matches the first source column
     * with an equal name that has not been matched yet.
     *
     * @param source      the indexed source
     * @param columnNames the column names to match
     */
    public SelectedColumnsModel(final uk.co.mivotor.seospider.urllist.UrlListView source, final List<String> columnNames) {
        this.source = source;

        // Find the column indexes for the supplied column names
        this.columnIndexes = new ArrayList<>();
        final List<String> sourceColumnNames = source.id().stream()
                .map(seo.spider.columndata.AbstractColumnData::id185793919)
                .collect(Collectors.toList());
        // Matching keeps the order of columnNames, and a source column is used at most once.
        // Example: source [A, B, A] and names [A, A, A] give indexes [0, 2]; the third A is
        // dropped.
        for (final String selectedColumnName : columnNames) {
            int index = 0;
            for (final String sourceName : sourceColumnNames) {
                // Names with no unused match are skipped, so there can be fewer columns than
                // requested names.
                if (sourceName.equals(selectedColumnName) && !columnIndexes.contains(index)) {
                    columnIndexes.add(index);
                    break;
                }
                index++;
            }
        }
    }

    @Override
    public final int id1986286646() {
        // Rows are passed straight through from the source; only columns are selected.
        return source.size();
    }

    @Override
    public final int id142006137() {
        return columnIndexes.size();
    }

    @Override
    public final String getLabel(final int column) {
        // Model column positions are translated to source column indexes.
        final int columnIndex = columnIndexes.get(column);
        final seo.spider.columndata.AbstractColumnData columnData = source.id().get(columnIndex);
        return columnData.id142006137();
    }

    @Override
    public final Object getValue(final int row, final int column) {
        final int columnIndex = columnIndexes.get(column);
        return source.id1986286646(row, columnIndex);
    }
}
