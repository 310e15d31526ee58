/*
 * Creates one view per spider mode up front and changes which one is current when the mode
 * changes, recording the mode in the spider config first. The spider, list, crawl-diff and API
 * views share one ViewEventHub; the SERP view is built without it. Incoming view events go to the
 * crawl-diff view directly and then to the hub, and segment changes go only to the hub.
 */
package seo.spider.ui;

import javafx.stage.Stage;

import seo.spider.config.SegmentInfo;

public final class ModeViewSwitcher {
    private final SpiderView spiderView;
    private final TableModeView listView;
    private final SerpModeView serpView;
    private final CrawlDiffModeView crawlDiffView;
    private final TableModeView apiView;
    private final SpiderConfig config;
    private final ViewEventHub hub;
    /**
     * Null until the first setMode call.
     */
    private ModeView currentView;

    ModeViewSwitcher(final Stage primaryStage,
                     final ViewContext viewContext,
                     final FilterControl filters,
                     final ViewCallbacks viewCallbacks,
                     final Host multiselectPopup) {
        config = viewContext.getSpiderConfig();
        hub = new ViewEventHub(viewContext.getSettings(), viewCallbacks, multiselectPopup);
        spiderView = new SpiderView(primaryStage, hub, filters, viewContext.getSettings(), viewCallbacks, viewContext.getSelection());
        listView = TableModeView.create(primaryStage, hub, filters, viewCallbacks, viewContext.getSelection(), viewContext.getSettings(), viewContext.getViews().getColumns().getDefinitions());
        serpView = new SerpModeView(primaryStage, filters, viewContext.getSettings(), viewCallbacks, viewContext.getSelection());
        crawlDiffView = new CrawlDiffModeView(primaryStage, hub, filters, viewContext.getSettings(), viewCallbacks, viewContext.getSelection(), viewContext.getViews().getColumns());
        apiView = TableModeView.createApi(primaryStage, hub, filters, viewCallbacks, viewContext.getSelection(), viewContext.getSettings(), viewContext.getViews().getColumns().getDefinitions());
    }

    /**
     * The crawl-diff view gets every event directly, before the hub does, even though it is also
     * built with the hub.
     */
    public final void handleEvent(final ViewEvent event) {
        crawlDiffView.handleEvent(event);
        hub.handleEvent(event);
    }

    public final ModeView getCurrentView() {
        return currentView;
    }

    /**
     * Deactivates the previous view but does nothing here to activate the new one. Setting the
     * same mode twice deactivates the current view and then selects it again. The switch has no
     * default, so adding a SpiderMode constant without a view here fails to compile.
     */
    public final void setMode(final SpiderMode mode) {
        config.setMode(mode);
        if (currentView != null) {
            currentView.deactivate();
        }
        currentView = switch (mode) {
            case SPIDER -> spiderView;
            case LIST -> listView;
            case SERP -> serpView;
            case CRAWL_DIFF -> crawlDiffView;
            case API -> apiView;
        };
    }

    public final SpiderView getSpiderView() {
        return spiderView;
    }

    public final TableModeView getListView() {
        return listView;
    }

    public final SerpModeView getSerpView() {
        return serpView;
    }

    public final CrawlDiffModeView getCrawlDiffView() {
        return crawlDiffView;
    }

    public final TableModeView getApiView() {
        return apiView;
    }

    public final void setSegment(SegmentInfo segmentInfo) {
        hub.onSegmentChanged(segmentInfo);
    }
}
