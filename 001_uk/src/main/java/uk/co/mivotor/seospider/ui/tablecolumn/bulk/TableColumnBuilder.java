/*
 * Builds the list table's data columns from field definitions. Each column takes its title, width
 * and comparator from the field, keeps the field id as user data for later lookup, and renders
 * cells through updaters bound to the shared row selection model. createColumn is the
 * ColumnFactory entry point and only delegates to buildColumn.
 */
package uk.co.mivotor.seospider.ui.tablecolumn.bulk;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.ui.tablecolumn.factory.ColumnFactory;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;
import uk.co.mivotor.utils.bg.selection.TextCellUpdater;

final class TableColumnBuilder implements ColumnFactory {

    private final TableViewSelectionModel<AbstractLink> rows;

    TableColumnBuilder(TableViewSelectionModel<AbstractLink> rows) {
        this.rows = rows;
    }

    /**
     * Create a new instance of {@link TableColumn} and configure it
     * to match {@code field}.
     *
     * @param field the field to base the created instance on
     * @param <T>   the type of the column data
     * @return a new column instance based on {@code field}
     */
    public final <T> TableColumn<AbstractLink, ?> buildColumn(FieldDefinition<T> field) {
        TableColumn column = new TableColumn(field.getName());
        column.setPrefWidth(field.getWidth());
        // ColumnModel and ListTableView cast this user data back to FieldId to find which field a
        // column shows.
        column.setUserData(field.getFieldId());
        column.setCellValueFactory(features -> {
            AbstractLink entity = (AbstractLink) ((CellDataFeatures) features).getValue();
            ObservableValue data = null;
            // Rows without an item yield a null value, so valueProperty is never called with null.
            if (entity != null) {
                data = field.valueProperty(entity);
            }
            return data;
        });

        var ref = this;
        // The supplier creates new updater objects each time it is called. Their order is the
        // selection binder, then the text formatter using the field's formatValue, then the
        // field's default filters.
        column.setCellFactory(new CellFactoryBuilder<>(() -> {
            List updaters = new ArrayList<>();
            updaters.add(new SelectionEventBinder<>());
            updaters.add(new TextCellUpdater<>(field::formatValue));
            updaters.addAll(field.getDefaultFilters());
            return updaters;
        }, rows).build());

        // set comparator
        field.getComparator().ifPresent(column::setComparator);

        // Numeric fields are right-aligned through inline CSS; all other columns keep the default
        // alignment.
        if (field.isNumeric()) {
            column.setStyle("-fx-alignment: CENTER-RIGHT");
        }

        return column;
    }

    @Override
    public final TableColumnBase createColumn(FieldDefinition field) {
        return buildColumn(field);
    }
}
