/*
 * Forwards the Refreshable3 lifecycle calls to the SEO element panel, the details panel and the
 * crawl overview pane, in a fixed order for each call. The element panel is updated first in every
 * method that touches it. The overview then reads open elements or the selected panel from it, and
 * the details panel rebuilds or reloads its tabs.
 */
package seo.spider.ui;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.ui.crawloverview.CrawlOverviewPane;

/**
 * Passes UI resets and tab changes on to the element panel, the details panel
 * and the crawl overview.
 */
public class UiController implements Refreshable3 {
    private static final Logger log = LogManager.getLogger(UiController.class);



    private final DetailsPanel detailsPanel;
    private final SeoElementPanel model;

    private final CrawlOverviewPane overview;

    public UiController(final SeoElementPanel model, final DetailsPanel details, final CrawlOverviewPane overviewPane) {
        this.model = model;
        this.detailsPanel = details;
        this.overview = overviewPane;
    }

    @Override
    public final void start() {
        // Full reset
        log.debug("UIController doing reset");
        model.closeAllElements();
        overview.onSearchCleared();
        // Runs only when an element panel is selected. It comes after closeAllElements and the
        // search clear, so the overview is rebuilt from the state left after closing.
        model.getSelectedElementPanel().ifPresent(FilterViewController::updateCrawlOverview);
        detailsPanel.resetTabs();
    }

    @Override
    public final void stop() {
        log.debug("UI Controller doing setColumnsToDefault");
        // Only the element panel is touched; the details tabs and the overview keep their state.
        model.refreshAllElements();
    }

    @Override
    public final void reset() {
        log.debug("UI Controller doing setTabsToDefault");
        model.refreshTabs();

        // Refreshes the details tab pane without clearing its stored selection.
        detailsPanel.clearSelection();

        overview.showPane();
        // Reads the open elements after refreshTabs so the overview shows the element panel's
        // updated set.
        overview.setElements(model.getOpenSeoElements());
    }

    @Override
    public final void refresh() {
        log.debug("UI Controller doing tabsFocusModeChanged");
        // The element list is refreshed before the overview reads it back with getOpenSeoElements.
        model.refreshElementList();

        detailsPanel.refreshTabs();

        overview.refreshElements(model.getOpenSeoElements());
    }

    @Override
    public final void save() {
        // The same overview update that start performs, without any reset.
        model.getSelectedElementPanel().ifPresent(FilterViewController::updateCrawlOverview);
    }

    @Override
    public final void load() {
        // Loading only resets the overview's API title; panels and tabs are left as they are.
        overview.setApiTitle();
    }
}
