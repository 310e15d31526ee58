package uk.co.mivotor.seospider.upgrade;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.QueueManager;
import seo.spider.ui.SpiderEventListener;

public final class FileVersion22Reader extends CrawlFileReaderBase {
    FileVersion22Reader(final SpiderEventListener listener, final ObjectInputStream stream, final SpiderConfig config, final CrawlSessionResults results) {
        super(listener, stream, config, results);
    }

    @Override
    final void readData() {
        readVersion(stream);
        urls = readSiteUrls(stream, results);
        readConfig(config, stream, results, listener);
    }

    @Override
    final void populate(final ResultsStorage crawl, final EncodedUrlsPopulator encodedUrlsPopulator)
            throws IOException, ClassNotFoundException {
        readSiteStructure(results, stream);
        final QueueManager queueManager = readQueue(stream, config, results);
        readSiteOverview(stream, crawl, results);
        readRedirects(stream, crawl);
        readCanonicals(stream, crawl);
        readSitemaps(stream, crawl);
        readPageTitles(stream, crawl);
        readDuplicates(stream, crawl);
        readCustomFilters(stream, crawl);
        readInlinks(stream, crawl);
        readOutlinks(stream, crawl);
        readImages(stream, crawl);
        readSchemaData(stream, crawl);
        readSpellingErrors(stream, crawl);
        readHyperlinks(stream, crawl);
        readPageMetrics(stream, crawl);
        readAiPrompts(stream, crawl);
        readSearchConsole(stream, crawl);
        readAnalytics(stream, crawl);
        results.setUrlStore(crawl);
        readCrawlData(results, stream, progress);
        readAnalysisData(results, stream, progress);
        readLinkData(results, stream, progress);
        closeStream();

        final var crawlStore = results.getStore(DiffType.CRAWL);
        crawlStore.getLoader().load(queueManager, progress, CrawlFileReaderBase::checkInterrupted);
        encodedUrlsPopulator.populateEncodedUrlsMap(queueManager);
        restoreUrls(results, queueManager);
        restoreLinks(results, queueManager);
    }
}
