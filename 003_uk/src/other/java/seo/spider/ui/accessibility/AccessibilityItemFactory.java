/*
 * Supplies context menu entries for accessibility issue rows, passing each issue's source and
 * selector into actions that call back into the shared DetailsDataProvider.
 */
package seo.spider.ui.accessibility;

import java.util.List;
import java.util.function.Supplier;

import seo.spider.ui.accessibility2.DetailsDataProvider;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItemsFactory;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.CopyMenuItem;
import uk.co.mivotor.utils.ui.contextmenu.Copyable;

/** Context menu items factory for Accessibility resources. */
final class AccessibilityItemFactory implements ContextMenuItemsFactory {
	private final DetailsDataProvider owner;

	AccessibilityItemFactory(DetailsDataProvider owner) {
		this.owner = owner;
	}

	@Override
	public final List createItems(
		List items,
		Copyable copyable,
		TableSelection cellHandler,
		Supplier resource,
		VoidCallback c
	) {
		// Offers only Copy; the open actions are added only by buildItems, which has one row's
		// IssueSource.
		return List.of(new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyable::copy));
	}

	@Override
	public final List buildItems(
		Object objItem,
		Copyable copyable,
		TableSelection cellHandler,
		Supplier resource,
		VoidCallback c
	) {
		// The row object must be an IssueSource, otherwise the cast throws ClassCastException.
		IssueSource item = (IssueSource) objItem;
		// Copy comes first, then the browser and HTML-source actions, each given the same source
		// and selector.
		return List.of(
			new CopyMenuItem(new AnalyticsTracker("Context Menu"), copyable::copy),
			new OpenInBrowserAction(owner, item.getSource(), item.getSelector()),
			new OpenInHtmlAction(owner, item.getSource(), item.getSelector())
		);
	}
}
