package seo.spider.ui;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.ChangeType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Listener for changes to the SEO element filters.
 */
public interface SeoElementFilterListener {

    /**
     * The filter has been refreshed.
     * 
     * @param key key.
     */
    void onFilterKeyChanged(final SeoElementFilterKey key);

    /**
     * The data has changed.
     * 
     * @param dataSink data sink
     */
    void onElementFilterChanged(final CrawlDiffType dataSink);

    /**
     * The chart has changed due to the filter.
     * 
     * @param changeType type.
     */
    void onChartChanged(final ChangeType changeType);

    /**
     * The filters have been reset.
     */
    void onReset();

    /**
     * The segment has changed.
     * 
     * @param segment segment.
     */
    void onSegmentChanged(final SegmentInfo segment);

}
