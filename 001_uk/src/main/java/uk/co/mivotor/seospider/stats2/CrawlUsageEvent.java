/*
 * Builds the "spider_crawl_use" analytics payload for a finished crawl. The constructor passes the
 * event name, the project name and the full-version flag from the crawl's exclude config to
 * ArrayPayload. addFields then fills one JSON object with values from an OverviewMetrics built
 * over the crawl results, each evaluated with argument 1, and with per-filter row counts from
 * countElements. The duration adds 999 ms before truncating to seconds, so 1500 ms gives 2, 2000
 * ms gives 2 and 0 ms gives 0.
 */
package uk.co.mivotor.seospider.stats2;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.time.StopWatchResult;

import uk.co.mivotor.ui.crawloverview.OverviewMetrics;
import uk.co.mivotor.utils.a.ArrayPayload;
import uk.co.mivotor.utils.T.ProjectProperties;

public final class CrawlUsageEvent extends ArrayPayload {

    /**
     * The crawl results are read again in addFields. The constructor also reads them for the
     * full-version flag, so a null value fails at construction.
     */
    private final CrawlSessionResults crawlResult;
    private final StopWatchResult stopWatch;

    CrawlUsageEvent(CrawlSessionResults crawlResult, StopWatchResult stopWatch) {
        super("spider_crawl_use", 1, ProjectProperties.getInstance().getNameWithSlash(),
                crawlResult.getSpiderConfig().getExcludeConfig().isFullVersionEnabled());
        this.crawlResult = crawlResult;
        this.stopWatch = stopWatch;
    }

    @Override
    protected void addFields() {
        JsonObject dataObject = addObject();
        // A new OverviewMetrics is built on each addFields call, so the values reflect the crawl
        // results at the time the fields are added.
        var metrics = new OverviewMetrics(crawlResult);

        dataObject.addProperty("urls_encountered", metrics.getInternalUrlsMetric().computeValue(1));
        // rounded up to whole seconds
        dataObject.addProperty("duration", TimeUnit.MILLISECONDS.toSeconds(stopWatch.getDurationInMillis() + 999));
        dataObject.addProperty("internal_blocked_by_robots", metrics.getIndexableUrlsMetric().computeValue(1));
        dataObject.addProperty("external_blocked_by_robots", metrics.getRedirectsMetric().computeValue(1));
        dataObject.addProperty("urls_crawled", metrics.getErrorsMetric().computeValue(1));
        dataObject.addProperty("internal_urls", metrics.getCanonicalsMetric().computeValue(1));
        dataObject.addProperty("external_urls", metrics.getExternalUrlsMetric().computeValue(1));
        dataObject.addProperty("internal_indexable_urls", metrics.getResponseTimeMetric().computeValue(1));
        dataObject.addProperty("internal_non_indexable_urls", metrics.getTitlesMetric().computeValue(1));
        // Each file-type count is the size of the current-crawl filter result for that internal
        // filter key, taken through countElements.
        dataObject.addProperty("html", countElements(SeoElementFilterKey.INTERNAL_HTML));
        dataObject.addProperty("javascript", countElements(SeoElementFilterKey.INTERNAL_JAVASCRIPT));
        dataObject.addProperty("css", countElements(SeoElementFilterKey.INTERNAL_CSS));
        dataObject.addProperty("images", countElements(SeoElementFilterKey.INTERNAL_IMAGES));
        dataObject.addProperty("media", countElements(SeoElementFilterKey.INTERNAL_MEDIA));
        dataObject.addProperty("fonts", countElements(SeoElementFilterKey.INTERNAL_FONTS));
        dataObject.addProperty("xml", countElements(SeoElementFilterKey.INTERNAL_XML));
        dataObject.addProperty("pdf", countElements(SeoElementFilterKey.INTERNAL_PDF));
        dataObject.addProperty("plugins", countElements(SeoElementFilterKey.INTERNAL_PLUGINS));
        dataObject.addProperty("other", countElements(SeoElementFilterKey.INTERNAL_OTHER));
        dataObject.addProperty("unknown", countElements(SeoElementFilterKey.INTERNAL_UNKNOWN));
    }

    /**
     * Asks the crawl results for the rows under filterKey with argument 1 and
     * CrawlDiffType.CURRENT, and returns how many there are. An empty filter gives 0.
     */
    private int countElements(SeoElementFilterKey filterKey) {
        return crawlResult.getFilterResult(1, CrawlDiffType.CURRENT, filterKey).size();
    }
}
