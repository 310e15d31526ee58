/*
 * Copies the selected cells of a TableView to the clipboard as tab-separated columns and
 * newline-separated rows. The constructor switches the table to multi-cell selection and registers
 * the copy shortcut. Both the shortcut and CopyContextMenuItem end up in copySelectionToClipboard.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import javafx.scene.control.SelectionMode;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ui.KeyCombinations;
import uk.co.mivotor.utils.ui.table.TableColumnUtils;
import uk.co.mivotor.utils.utils.ClipboardHelpers;

public class ListTableViewCopyHandler<S> implements TableCopyHandler {
	private static final Logger LOGGER = LogManager.getLogger(ListTableViewCopyHandler.class);
	private final TableView<S> tableView;

	public ListTableViewCopyHandler(final TableView<S> tableView) {
		this.tableView = tableView;
		// Multiple selection plus cell selection lets the user pick a block of individual cells
		// rather than whole rows.
		this.tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		this.tableView.getSelectionModel().setCellSelectionEnabled(true);
		// setOnKeyPressed replaces any key handler the table already had. The copy event is
		// consumed so it does not travel further.
		this.tableView.setOnKeyPressed(e -> {
			if (KeyCombinations.getCopy().match(e)) {
				copySelectionToClipboard();
				e.consume();
			}
		});
	}

	@Override
	public void copySelectionToClipboard() {
		final TableView.TableViewSelectionModel<S> selectionModel = this.tableView.getSelectionModel();
		LOGGER.info(() -> "Copying " + selectionModel.getSelectedCells().size() + " cells to clipboard");

		// Starts at -1, which is never a real row index, so the first copied cell always writes a
		// newline that is removed after the loop.
		int previousRow = -1;
		final StringBuilder c = new StringBuilder();
		for (final TablePosition pos: selectionModel.getSelectedCells()) {
			// Cells from the position column are skipped entirely and never start a row or add a
			// tab.
			final boolean isPosColumn = TableColumnUtils.isPosColumn(pos.getTableColumn());

			if (!isPosColumn) {
				// A new row is detected by comparing with the last written row, so the output
				// follows the order of the selected cells. For cells (0,A), (0,B), (1,A), the
				// builder holds "\nA0\tB0\nA1" before the first character is removed.
				if (pos.getRow() != previousRow) {
					previousRow = pos.getRow();
					c.append('\n');
				} else {
					c.append('\t');
				}
				// A null cell value adds nothing, so the tab or newline still keeps the columns
				// lined up.
				final Object cell = pos.getTableColumn().getCellData(pos.getRow());
				if (cell != null) {
					c.append(cell.toString());
				}
			}
		}
		// drop the leading newline written before the first row
		c.replace(0,1,"");
		// An empty selection leaves the builder empty, and the replace call then leaves it empty,
		// so an empty string is written.
		ClipboardHelpers.writeToClipboard(c.toString());
	}

}
