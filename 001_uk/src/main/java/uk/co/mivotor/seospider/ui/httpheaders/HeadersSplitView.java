/*
 * Lays out the request and response header tables side by side in a split pane. Each pane wraps
 * its table in link-filter cells and a toolbar that carries the table's title, its search and an
 * on-change export of that table. The tab is kept so the export can read its results, diff side
 * and content node when it runs.
 */
package uk.co.mivotor.seospider.ui.httpheaders;

import java.util.Objects;

import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableView;
import javafx.stage.Window;

import seo.spider.ui.SerpExportState;

import uk.co.mivotor.seospider.ui.table2.DetailsTable;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.seospider.ui.table.LinkFilterCell;
import uk.co.mivotor.seospider.ui.table.LinkCell;
import uk.co.mivotor.utils.bg.fx.FxThreads;

final class HeadersSplitView implements LinkCell<HeaderEntry> {
	
	private final DetailsTable<HeaderEntry> requestTable;
	private final DetailsTable<HeaderEntry> responseTable;
	private HttpHeadersTab tab;

	HeadersSplitView(HttpHeadersTab tab, DetailsTable<HeaderEntry> requestTable, DetailsTable<HeaderEntry> responseTable) {
		// The tab is null-checked here because the export lambda and getOwnerWindow read its
		// fields later, when a null would be harder to trace.
		this.tab = Objects.requireNonNull(tab);
		this.requestTable = requestTable;
		this.responseTable = responseTable;
	}

	@Override
	public final Node getNode() {
		// Each call builds a fresh SplitPane and fresh decorated panes, with the request table
		// first, i.e. on the left in the default orientation.
		return new SplitPane(
			createPane(requestTable),
			createPane(responseTable));
	}

	@Override
	public final TableView<HeaderEntry> getTable() {
		// Only the request table is exposed, so callers of getTable act on it and never on the
		// response table.
		return requestTable.getTableView();
	}
	
	private Node createPane(DetailsTable<HeaderEntry> table) {
		return table.getTableState()
			.decorate(LinkFilterCell::new)
			.decorate((LinkCell<HeaderEntry> cell) ->
				ToolbarTableView.builder(cell)
					.setTitle(table.getLocalizedName())
					.setOnChange(() -> {
						String tableName = table.getLocalizedName();
						// The export state is built anew on each change; the owner window is
						// resolved lazily through the method reference.
						var state = new SerpExportState(this::getOwnerWindow, tab.results);
				    	// The localized table name fills all three name arguments; the tab's
				    	// current diff side chooses which crawl is exported.
				    	state.exportNamedView(tab.source.getDiffSide(), tableName, tableName, tableName, table.createInfoPanel());
					})
					.setSearchConfig(table)
					.build())
			.getNode();
	}

	private Window getOwnerWindow() {
		return FxThreads.findOwnerWindow(tab.content);
	}
	
}
