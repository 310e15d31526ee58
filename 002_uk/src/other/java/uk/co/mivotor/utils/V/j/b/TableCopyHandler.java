package uk.co.mivotor.utils.V.j.b;

import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Copies selected table cells as tab-separated columns and newline-separated rows.
 */
public class TableCopyHandler<S> implements id617849390 {

	private static final Logger LOGGER = LogManager.getLogger(TableCopyHandler.class);

	private final TableView<S> table;

	public TableCopyHandler(TableView<S> t) {
		this.table = t;
		// Multiple and cell-level selection are forced so single cells or rectangular ranges can
		// be copied.
		this.table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		this.table.getSelectionModel().setCellSelectionEnabled(true);

		// Replaces any existing key-pressed handler; only the copy shortcut is consumed.
		this.table.setOnKeyPressed(key -> {
			if (uk.co.mivotor.utils.V.id234677204.id1986286646().match(key)) {
				this.id1986286646();
				key.consume();
			}
		});
	}

	/**
	 * Copies the selected cells of the TableView to the clipboard.
	 * <ul>
	 * <li>Columns are separated by a {@code '\t'}</li>
	 * <li>Rows are separated by a {@code \n}</li>
	 * </ul>
	 */
	public final void id1986286646() {
		final var sm = table.getSelectionModel();
		LOGGER.info(() -> "Copying " + sm.getSelectedCells().size() + " cells to clipboard");

		// Write the clipboard contents
		var lastRow = -1;
		final var builder = new StringBuilder();
		for (final var cell : sm.getSelectedCells()) {
			// Cells with column index -1 are skipped, as are cells whose column the helper check
			// excludes.
			final var visible = cell.getColumn() != -1 && !uk.co.mivotor.utils.V.j.id1193039905.id1986286646(table.getColumns().get(cell.getColumn()));
			if (visible) {
				// Add newline if we've changed row
				if (cell.getRow() != lastRow) {
					// Each new row begins with '\n', so the output always starts with a stray
					// newline when any cell is visible. This assumes selected cells arrive grouped
					// by row.
					lastRow = cell.getRow();
					builder.append('\n');
				} else {
					builder.append('\t');
				}

				// Add cell data to clipboard
				final var cellData = cell.getTableColumn().getCellData(cell.getRow());
				// Null cell data leaves an empty field, but its tab separator is still kept.
				if (cellData != null) {
					builder.append(cellData.toString());
				}
			}
		}
		// Remove the first newline from the builder, and place in the clipboard.
		builder.replace(0, 1, "");
		uk.co.mivotor.utils.utils.id1248119542.id1986286646(builder.toString());
	}
}
