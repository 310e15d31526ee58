package seo.spider.ui;

import seo.spider.config.SegmentInfo;

import uk.co.mivotor.utils.progress.Action;

/**
 * A view of the open crawl (results tab, menu, panel or the results holder itself) that the
 * window tells of each change of crawl state, mode and segment.
 */
public interface CrawlViewApi {

    /** The crawl's status changed: a crawl started, stopped or its data was loaded. */
    void onStatusChanged(CrawlStatus2 status);

    /** Drops what the view shows of the crawl data. */
    void onClear();

    /** Redraws the view from the crawl data. */
    void onRefresh();

    /** The view was hidden; most views ignore it. */
    default void onHide() {
    }

    /** Runs the action once the view's own pending work is done. */
    void runWhenReady(Action action);

    /** Back to the state before any crawl. */
    void onReset();

    /** The crawl's data is about to be exported or saved. */
    void onExport();

    /** The UI config of the mode (what is shown, which menus) changed. */
    void onModeChanged(CrawlEvent event);

    /** The crawl data changed while the view is shown. */
    void onUpdate();

    /** The segment that filters the view changed. */
    void onSegmentChanged(SegmentInfo segmentInfo);
}
