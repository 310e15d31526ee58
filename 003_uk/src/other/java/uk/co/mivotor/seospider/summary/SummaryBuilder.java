/*
 * Reads the finished crawl's session, configuration, timing and statistics and packs them into a
 * CrawlSummary.
 */
package uk.co.mivotor.seospider.summary;

import seo.spider.config.StorageMode;
import seo.spider.results.CrawlSession;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.SpiderStartData;
import seo.spider.time.StopWatchResult;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.seospider.project.DbProjectKey;
import uk.co.mivotor.seospider.stats.CategoryStats;
import uk.co.mivotor.seospider.dispatch.LimitsManager;

public final class SummaryBuilder
{
    public static CrawlSummary build(CrawlSessionResults manager)
    {
        CrawlSession crawlResults = manager.getSession(DiffType.CRAWL);

        String name;
        StorageMode storageMode = manager.getSpiderConfig().getStorage().getSettings().getMode();
        // Expects at least one pending URL. The first one is read in every storage mode but is
        // used as the name only outside DB mode.
        String url = crawlResults.getPendingUrls().getFirst().getEncodedUrl();
        if (storageMode == StorageMode.DB)
            name =  DbProjectKey.load(manager.getCrawlUrl()).getName();
        else
            name = url;

        SpiderMode mode = manager.getSpiderConfig().getMode();
        // The fingerprint covers all the pending URLs, not just the first.
        String fingerprint = SpiderStartData.fingerprint(crawlResults.getPendingUrls());
        int size = crawlResults.getCrawlController().getUrls().size();
        StopWatchResult duration = crawlResults.getPerformanceMonitor().getResult();

        IssueCounts counts;
        // The synchronous manager is closed by try-with-resources as soon as the three counts are
        // read.
        try (LimitsManager stats = LimitsManager.createSynchronous(manager))
        {
            CategoryStats results = stats.limitsFor(DiffType.CRAWL);
            // Each of the three counts is read from the crawl statistics with the same first
            // argument and a different issue type.
            int issueCount = results.getCount(1, IssueType.ISSUE);
            int warningCount = results.getCount(1, IssueType.WARNING);
            int opportunityCount = results.getCount(1, IssueType.OPPORTUNITY);
            counts = new IssueCounts(issueCount, warningCount, opportunityCount);
        }

        return new CrawlSummary(name, mode, fingerprint, size, duration, counts);
    }

}
