/*
 * Renders a LogEntry by showing its prebuilt view as the cell graphic with no text. Empty cells
 * get a null graphic so that reused cells drop their old row.
 */
package uk.co.mivotor.utils.W.d.f;

import javafx.scene.control.ListCell;

final class LogLevelCell extends ListCell<LogEntry> {

	/**
	 * Creates a new instance of {@code LogLevelCell}
	 */
	LogLevelCell(final DebugDialog debugDialog) {
	}

	private void populate(final LogEntry entry, final boolean empty) {
		super.updateItem(entry, empty);
		setText(null);

		if (!isEmpty()) {
			setGraphic(entry.view);
		} else {
			setGraphic(null);
		}
	}

	@Override
	protected final void updateItem(final LogEntry entry, final boolean empty) {
		populate(entry, empty);
	}

}
