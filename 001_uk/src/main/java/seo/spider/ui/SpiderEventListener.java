/*
 * Callback contract for passing a chosen filter key, crawl-comparison element or entry, segment,
 * or a cleared selection to an implementing view.
 */
package seo.spider.ui;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.CrawlDiffParityType;
import seo.spider.seoelements.SeoElementFilterKey;

public interface SpiderEventListener {
    void applyFilter(SeoElementFilterKey filterKey);
    void selectElement(CrawlDiffType selectedType);
    void selectEntry(CrawlDiffParityType selectedEntry);
    void clearSelection();
    void setSegment(SegmentInfo segment);
}
