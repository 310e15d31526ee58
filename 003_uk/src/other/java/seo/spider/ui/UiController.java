/*
 * Implements the view callbacks by forwarding each one to the tabs panel, the columns controller
 * and the crawl overview pane in a fixed order. refresh and load both apply the filter of the tab
 * presenters when they are present. save and reset pass the tabs panel's SEO elements to the
 * overview pane after the tabs have been reset or synced.
 */
package seo.spider.ui;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.ui.crawloverview.CrawlOverviewPane;

public class UiController implements ViewCallbacks
{

    private static final Logger logger = LogManager.getLogger(UiController.class);
    private final ColumnsController columnsController;
    private final MainTabsPanel tabsController;
    private final CrawlOverviewPane focusController;

    public UiController(final MainTabsPanel tabsController,
        final ColumnsController columnsController, final CrawlOverviewPane focusMode)
    {
        this.tabsController = tabsController;
        this.columnsController = columnsController;
        this.focusController = focusMode;
    }

    @Override
    public final void refresh()
    {
        logger.debug("UIController doing reset");
        tabsController.reloadTabs();

        focusController.onAnalysisComplete();

        // Skipped when getTabPresenters returns an empty Optional.
        tabsController.getTabPresenters().ifPresent(SeoElementsPanel::applyFilter);
        columnsController.clear();
    }

    @Override
    public final void clear()
    {
        logger.debug("UI Controller doing setColumnsToDefault");
        tabsController.refreshTabs();
    }

    @Override
    public final void save()
    {
        logger.debug("UI Controller doing setTabsToDefault");
        tabsController.resetTabs();
        columnsController.load();
        focusController.resetToDefault();
        // The elements are read after resetTabs, so the pane receives them as they stand after the
        // reset.
        focusController.setElements(tabsController.getSeoElements());
    }

    @Override
    public final void reset()
    {
        logger.debug("UI Controller doing tabsFocusModeChanged");
        tabsController.syncTabs();
        columnsController.reset();
        // Runs after syncTabs, so the pane is updated with the elements of the synced tabs.
        focusController.updateElements(tabsController.getSeoElements());
    }

    @Override
    public final void load()
    {
        tabsController.getTabPresenters().ifPresent(SeoElementsPanel::applyFilter);

    }
}
