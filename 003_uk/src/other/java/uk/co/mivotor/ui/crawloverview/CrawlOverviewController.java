/*
 * Joins the main tabs panel and the crawl overview pane into a single tab content. Lifecycle calls
 * are forwarded to the panel first and then to the pane. The constructor registers the panel as
 * the pane's crawl listener and installs the pane's context menu on the panel. That context menu
 * is built on this first request, and the pane's setCallback depends on it existing.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.MainTabsPanel;
import seo.spider.ui.TabContent;
import seo.spider.ui.UiModeConfig;
import seo.spider.ui.UiStateEvent;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.tabs.RunWhenShowing;

public final class CrawlOverviewController implements TabContent {

    private final MainTabsPanel listener;
    private final CrawlOverviewPane overview;

    public CrawlOverviewController(final MainTabsPanel listener,
                                   final CrawlOverviewPane overview) {
        this.listener = listener;
        this.overview = overview;
        // Gives the issues tab and the summary the panel they use when a row is opened.
        overview.setCrawlListener(listener);
        this.listener.setContextMenu(overview.getContextMenu());
    }

    @Override
    public final void setDataSource(final UiStateEvent event) {
        listener.setDataSource(event);
        overview.setDataSource(event);
    }

    @Override
    public final void clear() {
        listener.clear();
        overview.clear();
    }

    @Override
    public final void refresh() {
        listener.refresh();
        overview.refresh();
    }

    @Override
    public final void setCallback(final VoidCallback callback) {
        // The pane's setCallback runs only when the panel invokes its own callback. The pane's
        // wait therefore starts after the panel is done.
        listener.setCallback(() -> overview.setCallback(callback));
    }

    @Override
    public final void reset() {
        listener.reset();
        overview.reset();
    }

    @Override
    public final void export() {
        listener.export();
        overview.export();
    }

    @Override
    public final void setFilter(final UiModeConfig uiMode) {
        // The work is deferred until the panel's node is showing. The elements are read from the
        // panel after it has applied the new mode, so the pane receives the element list for that
        // mode.
        RunWhenShowing.runWhenShown(listener.getNode(), () -> {
            listener.setFilter(uiMode);
            overview.setFilter(uiMode);
            overview.setElements(listener.getSeoElements());
        });
    }

    @Override
    public final void update() {
        listener.update();
        overview.update();
    }

    @Override
    public final void setSegment(final SegmentInfo info) {
        listener.setSegment(info);
        overview.setSegment(info);
    }
}
