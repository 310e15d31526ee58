/*
 * Creates tree table columns from field definitions. Each column shows the field's value for the
 * link stored in a row's TreeItemData and renders its cells through updaters built by a supplier.
 * It also records the field id as user data, so the column can be mapped back to its field.
 */
package uk.co.mivotor.seospider.ui.treetable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.ui.tablecolumn.factory.ColumnFactory;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TextCellUpdater;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;

public final class TreeColumnBuilder implements ColumnFactory {

	private final TreeTableSelectionModel<TreeItemData> model;

	TreeColumnBuilder(TreeTableSelectionModel<TreeItemData> model) {
		this.model = model;
	}

	public <T> TreeTableColumn<TreeItemData, T> createTypedColumn(FieldDefinition<T> field) {
		TreeTableColumn<TreeItemData, T> column = new TreeTableColumn<>(field.getName());
		column.setPrefWidth(field.getWidth());
		// ColumnNameList reads this user data back as a FieldId to find the column's display name.
		column.setUserData(field.getFieldId());
		column.setCellValueFactory(cellData -> {
			final AbstractLink link = cellData.getValue().getValue().getSpiderUrl();
			final ObservableValue<T> value;
			// Rows for intermediate path nodes carry no link, so their cells get a null value.
			if (link != null) {
				value = field.valueProperty(link);
			} else {
				value = null;
			}
			return value;
		});
		// Builds a new list on each call, in this order: selection binding, text formatting
		// through the field, then the field's own UI filters.
		Supplier updaterFactory = () -> {
			final List cellUpdaters = new ArrayList<>();
			cellUpdaters.add(new SelectionEventBinder<>());
			cellUpdaters.add(new TextCellUpdater<>(field::formatValue));
			cellUpdaters.addAll(field.getUiFilters());
			return cellUpdaters;
		};
		column.setCellFactory(new CellFactoryBuilder<>(updaterFactory, model).build());
		if (field.isNumeric()) {
			column.setStyle("-fx-alignment: CENTER-RIGHT");
		}
		return column;
	}

	@Override
	public TableColumnBase createColumn(FieldDefinition field) {
		return createTypedColumn(field);
	}
}
