package uk.co.mivotor.seospider.ui.table;

import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;

import seo.spider.ui.CrawlDataListener;
import seo.spider.ui.DiffSide;

/**
 * Shows either the table of the given data listener (diff side) or a view built from the
 * source table and that listener.
 */
public final class TableContainer<T> implements LinkCell<T> {

	private final BorderPane pane = new BorderPane();
	private TableView<T> pane2;
	private LinkCell<T> source;

	public final TableContainer<T> withSource(final LinkCell<T> source) {
		this.pane2 = source.getTable();
		this.source = source;

		return this;
	}

	/**
	 * DIFF shows the listener's own table; any other side shows a view built from the source and
	 * the listener, so withSource must be called first.
	 */
	public final void setContent(final DiffSide side, final CrawlDataListener data) {
		if (side == DiffSide.DIFF) {
			pane.setCenter(data.getNode());
		} else {
			final PreviewSplitView<?> sCopy = new PreviewSplitView(source, data);
			pane.setCenter(sCopy.getNode());
		}
	}

	@Override
	public final Node getNode() {
		return pane;
	}

	@Override
	public final TableView<T> getTable() {
		// This is the source's table, whichever content is currently shown.
		return pane2;
	}
}
