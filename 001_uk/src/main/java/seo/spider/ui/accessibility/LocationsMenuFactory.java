/*
 * Builds the context-menu items for the accessibility location table. A list of selected rows gets
 * only a copy item, while a single row also gets actions to open its page in a browser and to open
 * its rendered HTML, both aimed at the row's element target. The shared TabContext is handed to
 * each open action, and one tracker labels the analytics events of every item.
 */
package seo.spider.ui.accessibility;

import java.util.List;
import java.util.function.Supplier;

import seo.spider.ui.accessibility2.TabContext;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.bg.contextmenu.CopyAction;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.progress.Action;

final class LocationsMenuFactory implements ContextMenuItemsFactory<AccessibilityLocation> {

	private static final AnalyticsTracker TRACKER = new AnalyticsTracker("Locations Table Context Menu");

	private final TabContext issueDataSource;

	LocationsMenuFactory(TabContext issueDataSource) {
		this.issueDataSource = issueDataSource;
	}

	@Override
	public final List<ContextMenuItem> createItems(List<AccessibilityLocation> items, CopyAction copyAction,
			TableSelection<AccessibilityLocation> tableSelection, Supplier<String> dataItemCell, Action onAction) {
		// Only copy is offered for a list of rows, since each open action needs one row's address
		// and target.
		return List.of(
				new CopyMenuItem(TRACKER, copyAction)
		);
	}

	@Override
	public final List<ContextMenuItem> createItems(AccessibilityLocation row, CopyAction copyAction,
			TableSelection<AccessibilityLocation> tableSelection, Supplier<String> dataItemCell, Action onAction) {
		// The open actions capture this row's address and target when the menu is built, not when
		// it is clicked.
		return List.of(
				new CopyMenuItem(TRACKER, copyAction),
				new OpenInBrowserAction(TRACKER, issueDataSource, row.getAddress(), row.getLocation()),
				new OpenHtmlInBrowserAction(TRACKER, issueDataSource, row.getAddress(), row.getLocation())
		);
	}
}
