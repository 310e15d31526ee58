/*
 * Picks the ReportSource behind a crawl's report.
 */
package uk.co.mivotor.seospider.summary;

import javax.annotation.Nullable;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.seospider.cli.CliOptions;

public final class ReportSummaryFactory {

    public static ReportSource create(@Nullable CliArguments args, CrawlSessionResults crawlSessionResults) {
        ReportSource summary;
        // A DiffCrawlEmail is used only when arguments exist, the spider runs in CRAWL_DIFF mode
        // and a project crawl comparison option is given. Null args therefore always fall back to
        // a CrawlSummary of DiffType.CRAWL.
        if (
            args != null
            && crawlSessionResults.getSpiderConfig().getMode() == SpiderMode.CRAWL_DIFF
            && args.getOptionValues(CliOptions.projectCrawlComparisonOption).isPresent()
        ) {
            summary = new DiffCrawlEmail(crawlSessionResults);
        } else {
            summary = CrawlSummary.of(crawlSessionResults, DiffType.CRAWL);
        }
        return summary;
    }
}
