package uk.co.mivotor.utils.ui.table.contextmenu;

import javafx.scene.control.TreeTablePosition;
import javafx.scene.control.TreeTableView;

import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.KeyCombinations;
import uk.co.mivotor.utils.ui.table.TableColumnUtils;
import uk.co.mivotor.utils.utils.ClipboardHelpers;

/**
 * Implements copy of selected cells to clipboard for a TreeTableView
 */
public class TreeTableViewCopyHandler<S> implements TableCopyHandler
{
	private final TreeTableView<S> treeTableView;

	/**
	 * Creates the class
	 *
	 * @param treeTableView the treetableview which will be handled by this copy manager
	 */
	public TreeTableViewCopyHandler(final TreeTableView<S> treeTableView)
	{
		this.treeTableView = treeTableView;

		// Replaces any key-pressed handler already set on the table.
		this.treeTableView.setOnKeyPressed(e -> {
			if (KeyCombinations.getCopy().match(e)) {
				copySelectionToClipboard();
				// Consumed so the copy key is not also handled elsewhere.
				e.consume();
			}
		});
	}

	@Override
	public void copySelectionToClipboard()
	{
		TreeTableView.TreeTableViewSelectionModel<S> selModel = treeTableView.getSelectionModel();

		String message = "copied ";
		message += selModel.getSelectedCells().size();
		message += " cells to clipboard";
		UserEventLogger.logUserAction(message);

		StringBuilder output = new StringBuilder();
		// Starts at -1 so the first visible cell always opens a row with a newline.
		int cRow = -1; // current row we are adding to clipboard copy

		// Cells are emitted in selection order; a row that reappears after another row starts a
		// new line again.
		for(TreeTablePosition ttp : selModel.getSelectedCells())
		{
			// skip invalid and position columns
			boolean isVisibleColumn = ttp.getColumn() != -1 && !TableColumnUtils.isPosColumn(treeTableView.getColumns().get(ttp.getColumn()));
			// Column -1 means the position has no column.
			if(isVisibleColumn)
			{
				if(ttp.getRow() != cRow)
				{
					cRow = ttp.getRow();
					// Rows are newline-separated and cells tab-separated, e.g. two rows of two
					// cells give "a\tb\nc\td" after trimming.
					output.append('\n');
				}
				else
				{
					output.append('\t');
				}

				Object cellData = ttp.getTableColumn().getCellData(ttp.getRow());
				// Null cells leave an empty field between tabs so columns stay aligned.
				if(cellData != null)
				{
					output.append(cellData.toString());
				}
			}
		}
		// Drops the newline the first cell added; with no visible cells this is a no-op on an
		// empty builder.
		output.replace(0, 1, ""); // remove leading new line

		ClipboardHelpers.writeToClipboard(output.toString());
	}
}
