/*
 * Copies the selected tree-table cells to the clipboard as tab-separated text, one line per row;
 * perform runs from the copy shortcut installed by the constructor or from a menu entry.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import javafx.scene.control.TreeTablePosition;
import javafx.scene.control.TreeTableView;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.AcceleratorKeys;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public final class TreeTableCopyHandler<S> implements CopyAction {

	private static final AnalyticsTracker LOG = new AnalyticsTracker("TreeTableViewCopyHandler");

	private final TreeTableView<S> table;

	public TreeTableCopyHandler(final TreeTableView<S> table) {
		this.table = table;
		// Replaces any key-pressed handler already set on the table.
		this.table.setOnKeyPressed(event -> {
			if (AcceleratorKeys.copy().match(event)) {
				this.perform();
				event.consume();
			}
		});
	}

	@Override
	public final void perform() {
		final TreeTableView.TreeTableViewSelectionModel<S> selectionModel = this.table.getSelectionModel();
		LOG.track(() -> "Copy %s cells to clipboard".formatted(selectionModel.getSelectedCells().size()));

		final StringBuilder stringBuilder = new StringBuilder();
		// -1 matches no row, so the first cell always starts a new line.
		int lastRow = -1;
		for (final TreeTablePosition cell : selectionModel.getSelectedCells()) {
			// Positions with column -1 carry no cell and are skipped.
			if (cell.getColumn() != -1) {
				// Only consecutive cells are compared, so cells A0, B0, A1 give "\nA0\tB0\nA1"; an
				// empty selection leaves the builder empty and an empty string is copied.
				if (cell.getRow() != lastRow) {
					lastRow = cell.getRow();
					stringBuilder.append('\n');
				} else {
					stringBuilder.append('\t');
				}
				final Object cellData = cell.getTableColumn().getCellData(cell.getRow());
				if (cellData != null) {
					stringBuilder.append(cellData.toString());
				}
			}
		}
		// drop the leading line break
		stringBuilder.replace(0, 1, "");
		ClipboardUtils.copyToClipboard(stringBuilder.toString());
	}

}
