package uk.co.mivotor.seospider.upgrade;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.QueueManager;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import seo.spider.ui.SpiderEventListener;

public final class FileVersion16Reader extends CrawlFileReaderBase {
    private final SoftwareVersion version;

    FileVersion16Reader(final SpiderEventListener listener, final ObjectInputStream stream, final SpiderConfig config, final CrawlSessionResults results,
                        final SoftwareVersion version) {
        super(listener, stream, config, results);
        this.version = version;
    }

    @Override
    final void readData() {
        readVersion(stream);
        this.urls = readSiteUrls(stream, results);
        readConfig(config, stream, results, listener);
    }

    @Override
    final void populate(final ResultsStorage crawl,
                            final EncodedUrlsPopulator encodedUrlsPopulator)
            throws IOException, ClassNotFoundException {
        final QueueManager queueManager = readQueue(stream, config, results);
        readSiteOverview(stream, crawl, results);
        readRedirects(stream, crawl);
        crawl.getOverview().refresh();
        readCanonicals(stream, crawl);
        readHeaders(stream, crawl);
        readPageTitles(stream, crawl);
        readDuplicates(stream, crawl);
        readCustomFilters(stream, crawl);
        readInlinks(stream, crawl);
        readImages(stream, crawl);
        readSchemaData(stream, crawl);
        readSpellingErrors(stream, crawl);
        if (version.getMinor() > 6) {
            readHyperlinks(stream, crawl);
        }

        results.setUrlStore(crawl);
        readCrawlData(results, stream, progress);
        closeStream();

        final var crawlStore = results.getStore(DiffType.CRAWL);
        crawlStore.getLoader().load(queueManager, progress, CrawlFileReaderBase::checkInterrupted);
        encodedUrlsPopulator.populateEncodedUrlsMap(queueManager);
        restoreUrls(results, queueManager);
        restoreLinks(results, queueManager);
    }
}
