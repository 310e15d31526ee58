package uk.co.mivotor.seospider.dbupgrade;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.QueueManager;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class Version16Loader extends VersionLoader {
    private final SoftwareVersion version;

    /**
     * The version decides which optional sections the stream holds, so it must match the file
     * being read.
     */
    Version16Loader(final DiskUnzipEvents diskUnzipEvents, final ObjectInputStream ois, final SpiderConfig spiderConfig, final CrawlSessionResults results,
                        final SoftwareVersion version) {
        super(diskUnzipEvents, ois, spiderConfig, results);
        this.version = version;
    }

    @Override
    final void loadHeader() {
        readHeaderFields(ois);
        this.headerData = readHeaderData(ois, results);
        readSpiderConfig(spiderConfig, ois, results, diskUnzipEvents);
    }

    @Override
    final void loadData(final ResultsStorage crawl,
                            final EncodedUrlSource encodedUrlsPopulator)
            throws IOException, ClassNotFoundException {
        // Each call reads the next section from ois, so these calls must follow the saved layout
        // in order.
        final QueueManager queueManager = loadQueueManager(ois, spiderConfig, results);
        loadUriMap(ois, crawl, results);
        loadUrlData(ois, crawl);
        // Cleared, not read. No stream section is consumed for it.
        crawl.getSearchConsoleList().clear();
        loadInlinks(ois, crawl);
        loadOutlinks(ois, crawl);
        loadRedirects(ois, crawl);
        loadCanonicals(ois, crawl);
        loadPagination(ois, crawl);
        loadHreflang(ois, crawl);
        loadDuplicates(ois, crawl);
        loadCustomSearch(ois, crawl);
        loadCustomExtraction(ois, crawl);
        // Minor 7 and above read structured data. Minor 6 and below skip it.
        if (version.getMinor() > 6) {
            loadStructuredData(ois, crawl);
        }

        results.setUrlStore(crawl);
        readAdvancedConfig(results, ois, progress);
        closeStream();

        final var crawlStore = results.getSession(DiffType.CRAWL);
        queueManager.loadUrlsFromDb(progress, VersionLoader::checkInterrupted);
        encodedUrlsPopulator.populateEncodedUrlsMap(queueManager);
        processCompletedUrls(results, queueManager);
        runCrawlAnalysis(results, queueManager);
    }
}
