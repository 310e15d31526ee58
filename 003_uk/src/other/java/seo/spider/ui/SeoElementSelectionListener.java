/*
 * Coordinates SEO element selections across the tabs of a customisable pane. It registers itself
 * as the pane's tab callbacks, and attachListeners gives each tab's view a refresh action. When a
 * detached tab that has selected rows is removed, the selections of all other tabs are cleared.
 * Each tab must carry its view controller under the seoElementView property.
 */
package seo.spider.ui;

import java.util.List;

import uk.co.mivotor.utils.tabs.CustomisableTab;
import uk.co.mivotor.utils.tabs.TabCallbacks;
import uk.co.mivotor.utils.ui.customisabletabs.CustomisableTabPane;

/**
 * responsible for keeping tab selections appropriate.
 * tab details view should only ever show for one tab. Specifically, the one that the selection is correct for.
 *
 */
final class SeoElementSelectionListener implements TabCallbacks
{

    final CustomisableTabPane selectionModel;

    SeoElementSelectionListener(final CustomisableTabPane configuration)
    {
        this.selectionModel = configuration;
        configuration.setTabCallbacks(this);
    }


    final void attachListeners()
    {
        // Only tabs present when this runs receive a refresh action, because addTab and insertTab
        // do nothing.
        selectionModel.getAllTabs().forEach(this::configureTab);
    }

    private void configureTab(final CustomisableTab tab)
    {
        final RefreshAction action = new RefreshAction(this, tab);
        final FilterViewController ui = getSeoElementView(tab);
        ui.getView().setRefreshAction(action);
    }

    private static FilterViewController getSeoElementView(final CustomisableTab tab)
    {
        // The cast throws ClassCastException if the property holds another type.
        return (FilterViewController)tab.getProperty("seoElementView");
    }


    final boolean hasSeoElementData(final CustomisableTab refreshing)
    {

        final List<?> data = getSeoElementView(refreshing).getView().getStrategy().getSelectedRows();
        // A null row list counts as no data, the same as an empty one.
        return data != null && !data.isEmpty();
    }

    final void deselectOthers(final CustomisableTab refreshing)
    {
        selectionModel.getAllTabs()
            .stream()
            .filter(tab -> !tab.equals(refreshing))
            .forEach(tab -> getSeoElementView(tab).getView().getStrategy().getSelection().clear());
    }

    @Override
    public void addTab(final CustomisableTab tab)
    {
        // n/a
    }

    @Override
    public void removeTab(final CustomisableTab tab)
    {
        // Removing an attached tab, or a detached tab with no selected rows, leaves the other
        // selections untouched.
        if (tab.isDetached() && hasSeoElementData(tab))
        {
            deselectOthers(tab);
        }
    }

    @Override
    public void moveTab(final CustomisableTab tab, final int index)
    {
        // n/a
    }

    @Override
    public void swapTabs(final int index1, final int index2)
    {
        // n/a
    }

    @Override
    public void insertTab(final CustomisableTab tab, final int index)
    {
        // n/a
    }
}
