/*
 * Wraps another LinkCell's node in a BorderPane and puts a toolbar holding the given mode dropdown
 * above it only while the results state is in CRAWL_DIFF mode. getTable returns the wrapped
 * container's table, so callers reach the same TableView through either object.
 */
package uk.co.mivotor.seospider.ui.table;

import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import seo.spider.ui.ResultsState;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.utils.ui.components.DropDown;

/**
 * Wraps another {@link LinkCell} and shows the given dropdown in a toolbar while in crawl diff mode.
 */
public final class CrawlDiffTable<T> implements LinkCell<T> {

	private final TableView<T> table;
	private final BorderPane pane;

	public CrawlDiffTable(final LinkCell<T> container, final DropDown<?> modeDropdown,
			final ResultsState state) {
		this.table = container.getTable();

		final LinkCell<T> inner = container;
		final DropDown<?> dropdown = modeDropdown;
		final ToolBar node = new ToolBar(dropdown.getNode());
		final BorderPane edge = new BorderPane();
		edge.setCenter(inner.getNode());

		// The top slot is cleared on every event and refilled only for CRAWL_DIFF, so any other
		// mode hides the toolbar. Because this runs only on changes, the toolbar stays hidden
		// until the first event arrives, even when the state already starts in that mode.
		state.eventProperty().addListener((value, oldState, newState) -> {
			edge.setTop(null);
			if (newState.getMode() == SpiderMode.CRAWL_DIFF) {
				edge.setTop(node);
			}
		});

		this.pane = edge;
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
