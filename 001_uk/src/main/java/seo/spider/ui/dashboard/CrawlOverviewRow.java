/*
 * Groups the crawl results, limits manager, results state and item provider, and turns them into
 * an OverviewPane.
 */
package seo.spider.ui.dashboard;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.ui.crawloverview.segments.ItemProvider;
import uk.co.mivotor.ui.crawloverview.segments.OverviewPane;

public record CrawlOverviewRow(CrawlSessionResults crawl,
                               LimitsManager data,
                               ResultsState view,
                               ItemProvider overview) {
    /**
     * Each call builds a new pane from the four components, in the order they are declared.
     */
    public final OverviewPane toOverviewRow() {
        return new OverviewPane(crawl, data, view, overview);
    }
}
