package uk.co.mivotor.seospider.summary;

import seo.spider.config.StorageMode;
import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.spider.SpiderStartData;
import seo.spider.time.StopWatchResult;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.issue.IssueType;
import uk.co.mivotor.seospider.project.DbProjectKey;
import uk.co.mivotor.seospider.stats.CategoryStats;
import uk.co.mivotor.seospider.stats.StatsManager;

public final class SummaryBuilder
{
    /**
     * Needs at least one crawled URL: getFirst throws on an empty URL list.
     */
    public static CrawlSummary build(ResultsManager manager)
    {
        CrawlResults2 crawlResults = manager.getResults(CrawlStorageType.CRAWL);

        String name;
        StorageMode storageMode = manager.getConfig().getStorage().getSettings().getMode();
        // Read in both storage modes because it is the fallback name outside DB mode.
        String url = crawlResults.getUrlList().getFirst().getEncodedUrl();
        if (storageMode == StorageMode.DB)
            name =  DbProjectKey.load(manager.getCrawlUrl()).getName();
        else
            name = url;

        SpiderMode mode = manager.getConfig().getMode();
        String fingerprint = SpiderStartData.fingerprint(crawlResults.getUrlList());
        int size = crawlResults.getSpiderHandle().getUrls().size();
        StopWatchResult duration = crawlResults.getPerformanceMonitor().getResult();

        IssueCounts counts;
        // try-with-resources closes the stats manager once the counts have been read.
        try (StatsManager stats = StatsManager.createDefault(manager))
        {
            CategoryStats results = stats.getStats(CrawlStorageType.CRAWL);
            // Counts are taken at level 1 for each issue type.
            int issueCount = results.getCount(1, IssueType.ISSUE);
            int warningCount = results.getCount(1, IssueType.WARNING);
            int opportunityCount = results.getCount(1, IssueType.OPPORTUNITY);
            counts = new IssueCounts(issueCount, warningCount, opportunityCount);
        }

        return new CrawlSummary(name, mode, fingerprint, size, duration, counts);
    }

}
