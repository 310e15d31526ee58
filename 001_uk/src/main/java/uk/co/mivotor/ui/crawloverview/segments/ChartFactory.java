/*
 * Creates a chart view from crawl results, results state, limits and an item provider.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.dispatch.LimitsManager;

interface ChartFactory {

	ChartView create(CrawlSessionResults crawl, ResultsState state, LimitsManager limits, ItemProvider segments);
	
}
