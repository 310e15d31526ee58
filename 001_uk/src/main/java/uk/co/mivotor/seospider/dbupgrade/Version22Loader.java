package uk.co.mivotor.seospider.dbupgrade;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.QueueManager;

public final class Version22Loader extends VersionLoader {
    Version22Loader(final DiskUnzipEvents diskUnzipEvents, final ObjectInputStream ois, final SpiderConfig spiderConfig, final CrawlSessionResults results) {
        super(diskUnzipEvents, ois, spiderConfig, results);
    }

    @Override
    final void loadHeader() {
        readHeaderFields(ois);
        headerData = readHeaderData(ois, results);
        readSpiderConfig(spiderConfig, ois, results, diskUnzipEvents);
    }

    /**
     * The storage parameter is named crawl here, so bare results is the session field, unlike the
     * 21 and 23 readers.
     */
    @Override
    final void loadData(final ResultsStorage crawl, final EncodedUrlSource encodedUrlsPopulator)
            throws IOException, ClassNotFoundException {
        // Subdomain limits open this layout; the 23 layout reads them last and the 21 layout not
        // at all.
        readSiteStructure(results, ois);
        final QueueManager queueManager = loadQueueManager(ois, spiderConfig, results);
        loadUriMap(ois, crawl, results);
        // The Search Console list read here is kept, not cleared as in layout 21.
        loadUrlData(ois, crawl);
        loadInlinks(ois, crawl);
        readSitemaps(ois, crawl);
        loadRedirects(ois, crawl);
        loadCanonicals(ois, crawl);
        loadPagination(ois, crawl);
        loadHreflang(ois, crawl);
        loadImages(ois, crawl);
        loadDuplicates(ois, crawl);
        loadCustomSearch(ois, crawl);
        loadCustomExtraction(ois, crawl);
        loadStructuredData(ois, crawl);
        readPageMetrics(ois, crawl);
        readAiPrompts(ois, crawl);
        readSearchConsole(ois, crawl);
        readAnalytics(ois, crawl);
        results.setUrlStore(crawl);
        readAdvancedConfig(results, ois, progress);
        // Media files sit between the advanced and API config sections from this layout on.
        readAnalysisData(results, ois, progress);
        readApiConfig(results, ois, progress);
        closeStream();

        final var crawlStore = results.getSession(DiffType.CRAWL);
        queueManager.loadUrlsFromDb(progress, VersionLoader::checkInterrupted);
        encodedUrlsPopulator.populateEncodedUrlsMap(queueManager);
        processCompletedUrls(results, queueManager);
        runCrawlAnalysis(results, queueManager);
    }
}
