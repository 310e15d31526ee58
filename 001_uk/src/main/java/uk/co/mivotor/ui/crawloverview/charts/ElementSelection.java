/*
 * Carries the clicked bucket and its series mode to the selection listener.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import seo.spider.seoelements.CrawlDiffType;

public record ElementSelection(ChartElement element, CrawlDiffType mode) {
}
