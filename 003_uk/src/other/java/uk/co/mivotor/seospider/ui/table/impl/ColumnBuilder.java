/*
 * Turns one column description into a JavaFX table column. The header text and preferred width
 * come from the description. Each cell's value is fetched from the row object by the description
 * and wrapped as an observable. Cells are drawn through a list of updaters that share the
 * selection model given at construction. The optional comparator and right alignment for numeric
 * data are copied over, and createColumn simply delegates to buildColumn.
 */
package uk.co.mivotor.seospider.ui.table.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumnBase;

import seo.spider.columndata.AbstractColumnData;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.ui.table.spi.ColumnFactory;
import uk.co.mivotor.utils.V.table.CellEventDelegate;
import uk.co.mivotor.utils.V.table.ListTableSelectionModel;
import uk.co.mivotor.utils.V.table.TableCellFactory;
import uk.co.mivotor.utils.V.table.TableTextCellUpdater;

final class ColumnBuilder implements ColumnFactory {
    private final ListTableSelectionModel<AbstractCacheableData> dataSource;

    ColumnBuilder(ListTableSelectionModel<AbstractCacheableData> dataSource) {
        this.dataSource = dataSource;
    }

    public final <T> TableColumn<AbstractCacheableData, ?> buildColumn(AbstractColumnData data) {
        TableColumn tableColumn;
        (tableColumn = new TableColumn(data.getName())).setPrefWidth(data.getWidth());
        // The description is kept as user data so later code can map a column back to it, as
        // getVisibleColumns and toColumnData do by casting it.
        tableColumn.setUserData(data);
        tableColumn.setCellValueFactory(cs -> {
            Object value = data.fetchValue(
                    (AbstractCacheableData) ((TableColumn.CellDataFeatures) cs).getValue());
            return AbstractColumnData.toObservable(value);
        });
        final List cellUpdaters;
        (cellUpdaters = new ArrayList<>()).add(new CellEventDelegate());
        cellUpdaters.add(new TableTextCellUpdater(data::format));
        cellUpdaters.addAll(data.getSourceMappings());
        tableColumn.setCellFactory(new TableCellFactory<>(cellUpdaters,
                dataSource).create());

        Comparator<T> comparator;
        // With no comparator the column keeps the TableColumn default comparator.
        if ((comparator = (Comparator<T>) data.getComparator()) != null) {
            tableColumn.setComparator(comparator);
        }

        if (data.isNumeric()) {
            tableColumn.setStyle("-fx-alignment: CENTER-RIGHT");
        }

        return tableColumn;
    }

    @Override
    public final TableColumnBase createColumn(AbstractColumnData data) {
        return buildColumn(data);
    }

}
