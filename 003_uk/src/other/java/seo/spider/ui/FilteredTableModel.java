/*
 * Adapts a ScopedUrlList into a table model that exposes a chosen subset of its columns in the
 * requested order. The constructor maps each requested name to the index of the first source
 * column with that name that is not already taken. Every column lookup then goes through that
 * index list, while row numbers pass straight through to the source.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import seo.spider.columndata.AbstractColumnData;
import uk.co.mivotor.seospider.items.ScopedUrlList;

/**
 * Table model exposing only the named columns of a source, in the given order.
 */
public final class FilteredTableModel implements ColumnSettingsAccess {

    private final ScopedUrlList source;
    private final List<Integer> columnIndexes;

    public FilteredTableModel(ScopedUrlList source, List<String> list) {
        this.source = source;
        List indexes;
        List names;
        indexes = new ArrayList<>();
        names = source.getColumnData().stream()
                .map(AbstractColumnData::getName4).collect(Collectors.toList());
        // Names with no matching source column are dropped, so getColumnCount can be smaller than
        // the request. A repeated name takes the next unused column with that name: requesting [A,
        // A] against columns [A, B, A] gives indexes [0, 2].
        for (String item : list) {
            int idx = 0;
            for (String s2 : (List<String>) names) {
                if (s2.equals(item) && !indexes.contains(idx)) {
                    indexes.add(idx);
                    break;
                }
                ++idx;
            }
        }
        this.columnIndexes = indexes;
    }

    @Override
    public final int getRowCount() {
        return this.source.size();
    }

    @Override
    public final int getColumnCount() {
        return this.columnIndexes.size();
    }

    @Override
    public final String getColumnName(int index) {
        int columnIndex;
        columnIndex = this.columnIndexes.get(index);
        // Headers use the export name of the mapped source column, not the name that was matched
        // in the constructor.
        return this.source.getColumnData().get(columnIndex).getExportName2();
    }

    @Override
    public final Object getValueAt(int row, int column) {
        int i;
        i = this.columnIndexes.get(column);
        return this.source.getValue(row, i);
    }
}
