/*
 * Copies the selected items of a ListView to the clipboard, one line per item. The caller's
 * function turns each item into text. The constructor enables multiple selection and registers the
 * copy shortcut, which calls the same method as CopyContextMenuItem.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.scene.control.ListView;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.SelectionMode;

import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.KeyCombinations;
import uk.co.mivotor.utils.utils.ClipboardHelpers;

public class ListViewCopyHandler<S> implements TableCopyHandler {
	private final ListView<S> listView;
	private final Function<S, String> toText;

	public ListViewCopyHandler(final ListView<S> listView, final Function<S, String> toText) {
		this.listView = listView;
		this.toText = toText;
		// setOnKeyPressed replaces any existing key handler on the list. A matching copy event is
		// consumed.
		this.listView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		this.listView.setOnKeyPressed(e -> {
			if (KeyCombinations.getCopy().match(e)) {
				copySelectionToClipboard();
				e.consume();
			}
		});
	}

	@Override
	public void copySelectionToClipboard() {
		final MultipleSelectionModel<S> selectionModel = this.listView.getSelectionModel();
		UserEventLogger.logUserClick("Copying " + selectionModel.getSelectedItems().size() + " rows to clipboard");

		// Items are joined with "\n" and no newline is added at the end. For the three items a, b
		// and c, the text is "a\nb\nc". An empty selection gives an empty string.
		final String c = selectionModel.getSelectedItems().stream().map(toText).collect(Collectors.joining("\n"));
		ClipboardHelpers.writeToClipboard(c);
	}

}
