/*
 * Tracks which custom extraction filter of a SpiderCustomExtractionConfig is being edited, both by
 * index and as an ExtractionItemModel wrapping that filter. It also exposes the crawl settings a
 * preview needs: user agent, custom headers, render wait time and theme. Moving the selection,
 * whether by stepping forward or back or by appending a new filter, goes through selectIndex. That
 * method builds a fresh item model, hands the filter to ExtractionModel.load and then updates the
 * observable index.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model;

import java.util.HashMap;
import java.util.Map;

import javafx.beans.property.SimpleIntegerProperty;

import seo.spider.config.RenderWaitMode;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.config.SpiderUserAgentConfig;
import seo.spider.extraction.CustomExtractionInfo;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers.ExtractionUtils;
import uk.co.mivotor.utils.theme.Theme;

public final class ExtractionSelection {
    private final ExtractionModel model;
    private final SpiderConfig config;
    private final SpiderConfigPersistableState persistableState;
    private final SpiderCustomExtractionConfig extractionConfig;

    /**
     * Observable index of the selected filter; after construction it changes only through
     * selectIndex.
     */
    private final SimpleIntegerProperty selectedIndex;
    private ExtractionItemModel selectedItem;

    // ----------------------------------------------------------------------------
    //  Init
    // ----------------------------------------------------------------------------

    public ExtractionSelection(final ExtractionModel model,
                               final SpiderConfig config,
                               final SpiderConfigPersistableState persistableState,
                               final SpiderCustomExtractionConfig extractionConfig,
                               final Integer index) {
        this.model = model;
        this.config = config;
        this.persistableState = persistableState;
        this.extractionConfig = extractionConfig;

        // The Integer is unboxed here, so a null index throws NullPointerException; unlike
        // selectIndex, the constructor does not call model.load.
        this.selectedIndex = new SimpleIntegerProperty(index);
        this.selectedItem = new ExtractionItemModel(extractionConfig.getFilter(index));
    }

    // ----------------------------------------------------------------------------
    //  State
    // ----------------------------------------------------------------------------

    public final String getUserAgent() {
        final SpiderUserAgentConfig userAgentConfig = persistableState.getUserAgentConfig();
        return userAgentConfig.getUserAgent();
    }

    /**
     * Copies the configured custom headers into a new map on each call; if two headers share a
     * name, the later one in the list wins because HashMap.put replaces.
     */
    public final Map<String, String> getHeaders() {
        final var headers = new HashMap<String, String>();

        persistableState
                .getCustomHttpHeadersConfig()
                .getHttpHeaders()
                .forEach(h -> headers.put(h.getName(), h.getValue()));

        return headers;
    }

    /**
     * Returns 0 ms when rendering waits for page load, otherwise the configured AJAX timeout; for
     * example, another mode with a 5000 ms timeout gives 5000.
     */
    public final long getWaitTime() {
        final SpiderCrawlConfig crawlConfig = persistableState.getCrawlConfig();

        if (crawlConfig.getRenderWaitMode() == RenderWaitMode.PAGE_LOAD) {
            return 0L;
        }

        return crawlConfig.getAjaxTimeoutMillis();
    }

    public final Theme getTheme() {
        return config.getExcludeConfig().getDisplayConfig().getTheme();
    }

    // ----------------------------------------------------------------------------
    //  Index
    // ----------------------------------------------------------------------------

    public final SimpleIntegerProperty selectedIndexProperty() {
        return selectedIndex;
    }

    public final ExtractionItemModel getSelectedItem() {
        return this.selectedItem;
    }

    // ----------------------------------------------------------------------------
    //  Selection
    // ----------------------------------------------------------------------------

    private void setIndex(final int index) {
        selectedIndex.set(index);
    }

    /**
     * Appends a new filter and selects it: with 3 filters, addNewFilter makes 4 and index 3 is
     * selected.
     */
    public final void reloadSelection() {
        extractionConfig.addNewFilter();
        selectIndex(extractionConfig.getFilterCount() - 1);
    }

    public final void selectNext() {
        int nextIndex = selectedIndex.get() + 1;

        // Wraps around to the first usable filter; without one the adjacent index is kept
        for (int i = 0, size = extractionConfig.getFilterCount(); i < size; i++) {
            // Scans forward from the adjacent index, wrapping with modulo: with size 3 and
            // selected 2, nextIndex is 3 and positions 0, then 1, then 2 are checked.
            final int nextIndexLoop = (nextIndex + i) % size;

            if (ExtractionUtils.isUsable(extractionConfig.getFilter(nextIndexLoop))) {
                nextIndex = nextIndexLoop;
                break;
            }
        }

        selectIndex(nextIndex);
    }

    public final void selectPrevious() {
        int nextIndex = selectedIndex.get() - 1;

        // Wraps around backwards to the first usable filter; without one the adjacent index is kept
        for (int i = 0, size = extractionConfig.getFilterCount(); i < size; i++) {
            // Adding size keeps the left operand non-negative, because Java's % keeps the
            // dividend's sign: with size 3 and selected 0, nextIndex is -1 and positions 2, then
            // 1, then 0 are checked.
            final int nextIndexLoop = (nextIndex - i + size) % size;

            if (ExtractionUtils.isUsable(extractionConfig.getFilter(nextIndexLoop))) {
                nextIndex = nextIndexLoop;
                break;
            }
        }

        selectIndex(nextIndex);
    }

    /**
     * Updates the item and the loaded model before the index, so listeners on selectedIndex
     * already see the new selectedItem and model state.
     */
    private void selectIndex(final int index) {
        setSelectedInfo(extractionConfig.getFilter(index));
        setIndex(index);
    }

    private void setSelectedInfo(final CustomExtractionInfo info) {
        // A new wrapper replaces the old one rather than retargeting it; code still holding the
        // previous ExtractionItemModel keeps editing the previously selected filter.
        selectedItem = new ExtractionItemModel(info);
        model.load(info);
    }
}
