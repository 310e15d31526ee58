package uk.co.mivotor.seospider.linkscore;

import seo.spider.results.CrawlResults2;

/**
 * Context through which the states reach the crawl and queue the next state.
 */
interface LinkScoreContext {
    void enqueue(LinkScoreState2 nextState);

    /**
     * Zero means no scoring iterations; the initial values go straight to assignment.
     */
    int getIterations();

    CrawlResults2 getGraph();
}
