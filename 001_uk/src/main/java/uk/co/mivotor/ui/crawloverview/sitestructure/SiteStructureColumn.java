/*
 * Base for groups of site-structure tree-table columns; each subclass carries a localized and a
 * developer name for SizeUnit and builds its columns in createColumns. The static createColumn
 * helpers turn a stats mapper and a value mapper into a non-sortable, right-aligned column whose
 * cells come from CellFactoryBuilder. Each column's width is read from the shared columnSize map
 * and written back to it when the width changes.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.util.Callback;

import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;
import uk.co.mivotor.utils.utils.SizeUnit;

abstract class SiteStructureColumn implements SizeUnit {
	private final String ld;
	private final String dn;

	protected SiteStructureColumn(String localizedName, String devName) {
		this.ld = localizedName;
		this.dn = devName;
	}

	@Override
	public final String getLocalizedName() {
		return ld;
	}

	@Override
	public final String getDevName() {
		return dn;
	}

	/**
	 * Subclasses assign this inside createColumns. addSortColumn adds whatever it holds, so
	 * createColumns has to run first.
	 */
	protected TreeTableColumn<TreeItemData, ?> column;

	final void addSortColumn(TreeTableView<TreeItemData> view) {
		view.getSortOrder().add(column);
	}
	
	abstract List<TreeTableColumn<TreeItemData, ?>> createColumns(Map<String,Integer> columnSize, TreeTableSelectionModel<TreeItemData> selectionModel); 
	
	
	static <S, V> TreeTableColumn<TreeItemData, V> createColumn(final String name,
			final TreeTableSelectionModel<TreeItemData> selectionModel,
			final Map<String, Integer> columnSize, final int defaultSize,
			final Function<TreeItemData, S> statsMapper, final Function<S, V> valueMapper) {
		return createColumn(name, selectionModel, columnSize, defaultSize, statsMapper, valueMapper, Collections.emptyList());
	}

	static <S, V> TreeTableColumn<TreeItemData, V> createColumn(final String name,
			final TreeTableSelectionModel<TreeItemData> selectionModel,
			final Map<String, Integer> columnSize, final int defaultSize,
			final Function<TreeItemData, S> statsMapper, final Function<S, V> valueMapper,
			final List<CellBehavior<TreeItemData, V>> cellBehaviors) {

		final TreeTableColumn<TreeItemData, V> column = new TreeTableColumn<>(name);
		// Values flow through an Optional chain, so a missing tree item value, or a mapper that
		// returns null, gives a null cell value instead of an exception.
		column.setCellValueFactory(w -> new SimpleObjectProperty<>(
				Optional.of(w).map(TreeTableColumn.CellDataFeatures::getValue).map(TreeItem::getValue)
						.map(statsMapper).map(valueMapper).orElse(null)));

		// every cell also gets the selection binder on top of the given behaviours
		final Supplier<List<CellBehavior<TreeItemData, V>>> supplier = () -> {
			// Each call builds a new list with a new SelectionEventBinder, leaving the caller's
			// cellBehaviors list unchanged.
			final List<CellBehavior<TreeItemData, V>> result = new ArrayList<>(cellBehaviors);
			result.add(new SelectionEventBinder<>());
			return result;
		};

		final CellFactoryBuilder<TreeItemData, V> cfb = new CellFactoryBuilder<>(supplier, selectionModel);
		final Callback<TreeTableColumn<TreeItemData, V>, TreeTableCell<TreeItemData, V>> cellFactory = cfb.build();
		column.setCellFactory(cellFactory);

		// Widths are keyed by the localized header text, so columns with the same header share one
		// stored width. When nothing is stored yet, defaultSize is used.
		column.setPrefWidth(columnSize.getOrDefault(name, defaultSize));

		// remember the width chosen by the user
		column.widthProperty().addListener((ob, o, n) -> columnSize.put(name, n.intValue()));
		column.setSortable(false);
		column.setStyle("-fx-alignment: CENTER-RIGHT");
		return column;
	}
}
