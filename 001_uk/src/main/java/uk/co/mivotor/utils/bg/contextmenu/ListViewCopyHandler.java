/*
 * Makes a ListView copyable: the constructor sets the selection mode and installs a key handler
 * that calls perform on the copy accelerator, and perform maps each selected item through the
 * supplied extractor and puts the results on the clipboard, one per line.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.event.EventHandler;
import javafx.scene.control.ListView;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.SelectionMode;
import javafx.scene.input.KeyEvent;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.AcceleratorKeys;
import uk.co.mivotor.utils.utils.ClipboardUtils;

public final class ListViewCopyHandler<S> implements CopyAction
{
	private final ListView<S> listView;
	private final Function<S, String> textExtractor;
	private static final AnalyticsTracker logger = new AnalyticsTracker("ListViewCopyHandler");

	/**
	 * Defaults to multiple selection so several rows can be copied together.
	 */
	public ListViewCopyHandler(ListView<S> listView, Function<S, String> textExtractor)
	{
		this(listView, textExtractor, SelectionMode.MULTIPLE);
	}

	public ListViewCopyHandler(ListView<S> listView, Function<S, String> textExtractor, SelectionMode selectionMode)
	{
		this.listView = listView;
		this.textExtractor = textExtractor;

		// Set selection mode
		listView.getSelectionModel().setSelectionMode(selectionMode);

		// Configure key events
		final EventHandler<KeyEvent> keyListener = event ->
		{
			if (AcceleratorKeys.copy().match(event))
			{
				perform();
				event.consume();
			}
		};
		// This replaces any key-pressed handler already on the list, and consuming the event keeps
		// it from other handlers.
		this.listView.setOnKeyPressed(keyListener);
	}

	@Override
	public void perform()
	{
		// Gets selected items as newline separated string
		MultipleSelectionModel<S> selectionModel = listView.getSelectionModel();
		logger.track(() -> "Copy %s rows to clipboard".formatted(selectionModel.getSelectedItems().size()));
		// Results are joined with \n and no trailing newline: items a and b give a\nb, and an
		// empty selection gives zero-length text.
		ClipboardUtils.copyToClipboard(selectionModel.getSelectedItems().stream().map(textExtractor)
				.collect(Collectors.joining("\n")));
	}
}
