/*
 * Builds the right-click menu for the structured data issues table: a selection of several rows
 * gets only a copy entry, while a single issue also gets an entry that opens its rule group string
 * in the browser. The tracker is shared with the copy entries and records each browser open.
 */
package seo.spider.ui.structureddata;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.structured.data.issues.Requirement;
import uk.co.mivotor.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class StructuredDataContextMenu implements ContextMenuItemsFactory {

	private static final AnalyticsTracker logger = new AnalyticsTracker("Structured Data Issues Context Menu");
	private static final String openInBrowserText = UiStrings.translate("urlcontextmenu.openinbrowser");

	@Override
	public final List createItems(List copyables, CopyAction copyAction, TableSelection selection, Supplier supplier, Action actions) {
		// With several rows selected there is no single issue to link to, so only copying is
		// offered.
		return List.of(new CopyMenuItem(logger, copyAction));
	}

	@Override
	public final List createItems(Object item, CopyAction copyAction, TableSelection selection, Supplier supplier, Action actions) {
		Requirement issue = (Requirement) item;
		List items = new ArrayList<>();
		items.add(new CopyMenuItem(logger, copyAction));
		String url = issue.getRuleGroup();
		// An empty rule group means the issue has nothing to open, so the browser entry is left
		// out and the menu holds just the copy entry.
		if (!url.isEmpty()) {
			items.add(new ContextMenuItem(openInBrowserText, actionEvent -> {
				logger.track("Open in Browser");
				BrowserLauncher.openUrl(url);
			}));
		}

		return items;
	}
}
