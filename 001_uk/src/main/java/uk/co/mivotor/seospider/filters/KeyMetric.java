/*
 * Pairs a filter key with a page speed metric; record equality uses both.
 */
package uk.co.mivotor.seospider.filters;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.seoelements.SeoElementFilterKey;

record KeyMetric(SeoElementFilterKey key, PageSpeedMetricsItem metric) {

}
