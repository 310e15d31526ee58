package seo.spider.ui;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.PosColumn;
import seo.spider.ui.table.SpiderTable;

/**
 * A table model built from the visible leaf columns of the given filterable
 * table, leaving out position columns, and the names taken from their column data.
 */
public final class ColumnConfigTable
        extends ConfigActionItem {

    /**
     * Creates a new table containing the columns as they are displayed.
     *
     * @param table the table holding the row structure and data
     */
    public ColumnConfigTable(final SpiderTable table) {
        // The column list is built twice, and both calls must yield the same order so that each
        // name lines up with its column.
        super(table, getVisibleColumns(table), getVisibleColumns(table)
                .stream()
                .map(c -> ((AbstractColumnData) c.getUserData())
                        .getExportName2())
                .collect(Collectors.toList()));
    }

    @SuppressWarnings("rawtypes")
    private static List<TableColumn<?, ?>> getVisibleColumns(final TableView<?> table) {
        // Only leaf columns that are currently visible are kept, in display order, and position
        // columns are left out.
        return table.getVisibleLeafColumns().stream().filter(c -> {
            if (!(c.getUserData() instanceof PosColumn)) {
                return true;
            }

            return false;
        }).collect(Collectors.toList());
    }
}
