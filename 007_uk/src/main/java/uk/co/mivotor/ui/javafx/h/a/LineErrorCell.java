/*
 * Shows an import error in a list by its line number alone, and clears the text and graphic for
 * empty or null cells so that reused cells show nothing left over.
 */
package uk.co.mivotor.ui.javafx.h.a;

import javafx.scene.control.ListCell;

import uk.co.mivotor.analyser.project.fileimporter.ImportError;

/**
 * Cell that displays the line number of an error.
 *
 */
final class LineErrorCell extends ListCell<ImportError>
{
	private void showItem(
			final ImportError item,
			final boolean empty)
	{
		super.updateItem(
				item,
				empty);

		if (empty || item == null) {
			setText(null);
			setGraphic(null);
			return;
		}

		setText(
				Long.toString(
						item.lineNumber()));
	}

	@Override
	protected final void updateItem(
			final ImportError item,
			final boolean empty)
	{
		showItem(
				item,
				empty);
	}
}
