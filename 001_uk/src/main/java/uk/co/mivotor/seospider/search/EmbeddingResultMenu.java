/*
 * Builds the right-click menu for rows of the embeddings search results table. A multi-row
 * selection gets only a copy item. A single row, which must be a SearchResult, also gets items
 * that open its URL in the browser or in an internal tab through the consumer given at
 * construction. Clicks are reported through one shared static tracker.
 */
package uk.co.mivotor.seospider.search;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.event.ActionEvent;

import uk.co.mivotor.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.ui.contextmenu.ViewInInternalTabMenuItem;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class EmbeddingResultMenu implements ContextMenuItemsFactory {

	private static final AnalyticsTracker menuTitle = new AnalyticsTracker("Embeddings Search Context Menu");

	private final Consumer<String> urlConsumer;
	
	public EmbeddingResultMenu(Consumer<String> urlConsumer ) {
		this.urlConsumer = urlConsumer;
	}
	
	@Override
	public final List createItems(List columns, CopyAction copy,
												  TableSelection selection, Supplier tabFocusSupplier, Action bulkAction) {
		return List.of(new CopyMenuItem(menuTitle, copy));
	}

	@Override
	public final List createItems(Object rowModel, CopyAction copy,
												  TableSelection selection, Supplier tabFocusSupplier, Action bulkAction) {
		// A row model of any other type throws ClassCastException here, before any item is built.
		SearchResult searchResult = (SearchResult) rowModel;
		return List.of(new CopyMenuItem(menuTitle, copy),
			new ContextMenuItem(UiStrings.translate("urlcontextmenu.openinbrowser"), (ActionEvent e) -> {
				// The click is recorded before the browser launch, so it is counted even if
				// opening fails.
				menuTitle.track("Open in Browser");
				BrowserLauncher.openUrl(searchResult.getUrl());
			}),
			new ViewInInternalTabMenuItem(menuTitle, searchResult.getUrl(), urlConsumer));
	}

}
