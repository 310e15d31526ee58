/*
 * Keeps the filter views inside a tab pane's tabs in step. Detaching a tab whose view has selected
 * rows clears the selection in every other tab's view. refreshAll gives each view a refresh
 * callback tied to its own tab. Tabs with no "seoElementView" property are skipped throughout.
 */
package seo.spider.ui;

import java.util.Optional;

import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.CustomisableTabPane;
import uk.co.mivotor.utils.tabs.TabManagerListener;

final class SeoElementViewListener implements TabManagerListener
{

	final CustomisableTabPane manager;

	SeoElementViewListener(CustomisableTabPane manager)
	{
		this.manager = manager;
		// Registration happens in the constructor, so building an instance is enough to start
		// receiving tab events.
		this.manager.addTabPaneListener(this);
	}

	final void refreshAll()
	{
		manager.getAllTabs().forEach(tab -> findSeoElementView(tab).ifPresent(tle -> tle.getView().setRefreshCallback(new TabSelectionHandler(this, tab))));
	}

	private static Optional<FilterViewController> findSeoElementView(CustomisableTab tab)
	{
		// The property must hold a FilterViewController or null. Any other type throws
		// ClassCastException.
		return Optional.ofNullable((FilterViewController) tab.getProperty("seoElementView"));
	}

	static boolean hasAggregatedRows(CustomisableTab tab)
	{
		return findSeoElementView(tab)
				.map(view -> view.getView().getStrategy().getSelectedData())
				.filter(list -> !list.isEmpty())
				.isPresent();
	}

	final void refreshOthers(CustomisableTab tab)
	{
		// Other tabs are picked by equals, and each one's data source has all rows deselected.
		manager
				.getAllTabs()
				.stream()
				.filter(other -> !other.equals(tab))
				.map(SeoElementViewListener::findSeoElementView)
				.flatMap(Optional::stream)
				.forEach(view -> view.getView().getStrategy().getDataSource().deselectAll());
	}

	/**
	 * Shown, hidden, permutation and selection events are ignored. Only detaching reacts.
	 */
	@Override
	public final void onTabShown(CustomisableTab tab)
	{
	}

	@Override
	public final void onTabHidden(CustomisableTab tab)
	{
	}

	@Override
	public final void onTabsPermutated()
	{
	}

	@Override
	public final void onTabSelected(CustomisableTab tab)
	{
	}

	@Override
	public final void onTabDetached(CustomisableTab tab)
	{
		// Both checks must pass: the tab must be detached and its view must have selected rows.
		if (tab.isDetached() && hasAggregatedRows(tab))
			refreshOthers(tab);
	}

}
