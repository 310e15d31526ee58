package seo.spider.ui;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.utils.progress.Action;

/**
 * A tab's content inside the crawl view. The owner passes in segment, state and filter changes,
 * and asks it to clear, refresh, reset or export.
 */
public interface CrawlViewApi {

    /**
     * sets the segment to be displayed
     *
     * @param segmentInfo the segment to be displayed
     */
    void setSegment(SegmentInfo segmentInfo) ;

    /**
     * Update the tabcontent with new data source.
     * @param state The current state.
     */
    void setDataSource(CrawlStatus2 state);

    /**
     * Discard the data tied to the element.
     */
    void clear();

    /**
     * Redraw the contents.
     */
    void refresh();

    /**
     * Listener that is notified when the tab is deactivated.
     */
    default void onHide() {
    }

    /**
     * Invoked when the tab's background work finishes; CompletionWaiter relies on this to run its
     * callback.
     */
    void setCallback(Action callback);

    void reset();

    void export();

    /**
     * Switch to a predefined filter config.
     *
     * @param filter filter.
     */
    void setFilter(CrawlEvent filter);

    /**
     * Refreshes task.
     */
    void update();

}
