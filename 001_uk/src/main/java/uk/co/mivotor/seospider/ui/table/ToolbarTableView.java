/*
 * Puts a toolbar above a source LinkCell's node in a BorderPane, building the toolbar with
 * TableToolBar's builder from a TableViewBuilder's fields. Filter groups become dropdowns through
 * FilterControls.buildAllFilters. The export button and search field may be null when the builder
 * has no action or search config.
 */
package uk.co.mivotor.seospider.ui.table;

import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;

/**
 * A table with a toolbar above it holding the title, filters, mode dropdown, extra nodes,
 * export button and search field.
 */
public final class ToolbarTableView<T> implements LinkCell<T> {

	private final TableView<T> table;
	private final BorderPane pane;

	ToolbarTableView(final TableViewBuilder<T> b) {
		// The table is taken from the source once, here, and getTable returns this same instance
		// afterwards.
		this.table = b.source.getTable();
		final TableToolBarBuilder builder = TableToolBar.builder();
		// The export button is given this table, so its disabled state follows this table's items.
		final Node toolbar = builder
				.setLabel(b.title)
				.setLeftNodes(FilterControls.buildAllFilters(b.filterPanes))
				.setMode(b.modeSource, b.mode)
				.setRightNodes(b.extraNodes)
				.setTrailingNode(FilterControls.exportButton(table, b.onChange))
				.setLastNode(FilterControls.searchField(b.searchConfig))
				.build();
		final BorderPane edge = new BorderPane();
		edge.setId("table-view-with-toolbar");
		edge.setCenter(b.source.getNode());
		edge.setTop(toolbar);
		this.pane = edge;
	}

	/**
	 * The usual entry point: start a builder for the source, configure it, then call build.
	 */
	public static <T> TableViewBuilder<T> builder(final LinkCell<T> source) {
		return new TableViewBuilder<>(source);
	}

	@Override
	public final Node getNode() {
		return pane;
	}

	@Override
	public final TableView<T> getTable() {
		return table;
	}
}
