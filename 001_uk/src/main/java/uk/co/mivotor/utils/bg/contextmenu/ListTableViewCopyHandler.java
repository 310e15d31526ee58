/*
 * Turns a TableView into a copy source: the constructor switches it to multi-cell selection and
 * installs a key handler that calls perform on the copy accelerator, and perform writes the
 * selected cells to the clipboard as tab-separated columns and newline-separated rows.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import javafx.event.EventHandler;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;
import javafx.scene.control.TableView.TableViewSelectionModel;
import javafx.scene.input.KeyEvent;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.AcceleratorKeys;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public final class ListTableViewCopyHandler<S> implements CopyAction
{
	private final TableView<S> tableView;
	private static final AnalyticsTracker logger = new AnalyticsTracker("ListTableViewCopyHandler");

	public ListTableViewCopyHandler(TableView<S> tableView)
	{
		this.tableView = tableView;

		// Enable multiple cell selection
		tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		tableView.getSelectionModel().setCellSelectionEnabled(true);

		// Configure key events
		final EventHandler<KeyEvent> keyListener = event ->
		{
			if (AcceleratorKeys.copy().match(event))
			{
				perform();
				event.consume();
			}
		};
		// This replaces any key-pressed handler already set on the table.
		this.tableView.setOnKeyPressed(keyListener);

	}

	@Override
	public void perform()
	{
		// Gets selected cells as Tab separated string
		TableViewSelectionModel<S> selectionModel = tableView.getSelectionModel();
		logger.track(() -> "Copy %s cells to clipboard".formatted(selectionModel.getSelectedCells().size()));

		int previousRow = -1;

		StringBuilder sb = new StringBuilder();
		// A cell whose row differs from the previous cell's starts a new line, otherwise it gets a
		// tab; cells (0,A),(0,B),(1,A) build \nA0\tB0\nA1, and because previousRow starts at -1
		// the first cell always adds the leading newline removed below.
		for (var cell : selectionModel.getSelectedCells())
		{
			// Cells with column -1 carry no table column and are skipped.
			if (cell.getColumn() != -1)
			{
				if (cell.getRow() != previousRow)
				{
					previousRow = cell.getRow();
					sb.append('\n');
				}
				else
					sb.append('\t');

				Object p = cell.getTableColumn().getCellData(cell.getRow());
				// A null value adds nothing but its separator, keeping later columns in place.
				if (p != null) sb.append(p.toString());
			}
		}
		// Remove first newline character
		sb.replace(0, 1, "");
		ClipboardUtils.copyToClipboard(sb.toString());
	}
}
