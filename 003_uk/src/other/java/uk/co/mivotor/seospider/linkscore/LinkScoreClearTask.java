/*
 * Clears the inlink counts of the crawl results as a task that does its work once, through the
 * same LinkScoreUtils.clearInlinkCounts call the Link Score states use.
 */
package uk.co.mivotor.seospider.linkscore;

import seo.spider.results.CrawlResults2;
import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class LinkScoreClearTask extends OneShotProgressableTask {

    private final CrawlResults2 results;

    public LinkScoreClearTask(CrawlResults2 results) {
        this.results = results;
    }

    @Override
    public final void performOnce() {
        LinkScoreUtils.clearInlinkCounts(results);
    }

    @Override
    public final String getName() {
        return "LinkScoreClearTask";
    }
}
