/*
 * Restores a saved crawl whose stream uses the version 21 layout. loadHeader reads the header
 * fields, header data and spider config. loadData then reads every result section from the same
 * ObjectInputStream, attaches the filled store to the session results, reads the advanced and API
 * config and closes the stream. Only after that are the queued URLs loaded from the database, the
 * encoded URL map built, completed URLs processed and crawl analysis run.
 */
package uk.co.mivotor.seospider.dbupgrade;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.QueueManager;

public final class Version21Loader extends VersionLoader {
    Version21Loader(
            final DiskUnzipEvents diskUnzipEvents,
            final ObjectInputStream in,
            final SpiderConfig spiderConfig,
            final CrawlSessionResults results) {
        super(diskUnzipEvents, in, spiderConfig, results);
    }

    @Override
    final void loadHeader() {
        readHeaderFields(ois);
        headerData = readHeaderData(ois, results);
        readSpiderConfig(spiderConfig, ois, results, diskUnzipEvents);
    }

    /**
     * The results parameter is the URL store being filled, while this.results is the session. Each
     * read takes the next objects from ois, so moving any call shifts every later section out of
     * place.
     */
    @Override
    final void loadData(
            final ResultsStorage results,
            final EncodedUrlSource encodedUrlsPopulator
    ) throws IOException, ClassNotFoundException {
        loadCounters(this.results, ois);
        QueueManager queueManager = loadQueueManager(ois, spiderConfig, this.results);
        loadUriMap(ois, results, this.results);
        loadUrlData(ois, results);
        // As in every layout before 22, the first store section is read and then cleared.
        results.getSearchConsoleList().clear();
        loadInlinks(ois, results);
        loadOutlinks(ois, results);
        loadRedirects(ois, results);
        loadCanonicals(ois, results);
        loadPagination(ois, results);
        loadHreflang(ois, results);
        loadImages(ois, results);
        loadDuplicates(ois, results);
        loadCustomSearch(ois, results);
        loadCustomExtraction(ois, results);
        loadStructuredData(ois, results);
        readPageMetrics(ois, results);
        readAiResults(ois, results);
        this.results.setUrlStore(results);
        readAdvancedConfig(this.results, ois, progress);
        readApiConfig(this.results, ois, progress);
        // The stream is closed before the queue work below, so every stream read must come before
        // this call.
        closeStream();
        queueManager
                .loadUrlsFromDb(progress, VersionLoader::checkInterrupted);
        encodedUrlsPopulator.populateEncodedUrlsMap(queueManager);
        processCompletedUrls(this.results, queueManager);
        runCrawlAnalysis(this.results, queueManager);
    }
}
