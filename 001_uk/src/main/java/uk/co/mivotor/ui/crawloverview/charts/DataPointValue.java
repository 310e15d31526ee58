/*
 * Attached as each bar's extra value, it pairs the bucket's ChartElement with its series mode so
 * that a click can report which bar was chosen.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import seo.spider.seoelements.CrawlDiffType;

final class DataPointValue {
    private final ChartElement element;
    private final CrawlDiffType mode;

    DataPointValue(ChartElement element, CrawlDiffType mode) {
        this.element = element;
        this.mode = mode;
    }

    public final ChartElement getElement() { return element; }
    public final CrawlDiffType getMode() { return mode; }

}
