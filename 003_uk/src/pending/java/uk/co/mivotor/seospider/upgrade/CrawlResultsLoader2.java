package uk.co.mivotor.seospider.upgrade;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.QueueManager;
import seo.spider.ui.SpiderEventListener;

/**
 * Reads a serialized crawl file. Every read consumes the stream in order, so the call order must
 * match the file's layout exactly.
 */
public final class CrawlResultsLoader2 extends CrawlFileReaderBase {
    CrawlResultsLoader2(
            final SpiderEventListener listener,
            final ObjectInputStream in,
            final SpiderConfig config,
            final CrawlSessionResults results) {
        super(listener, in, config, results);
    }

    @Override
    final void readData() {
        readVersion(stream);
        urls = readSiteUrls(stream, results);
        readConfig(config, stream, results, listener);
    }

    @Override
    final void populate(
            final ResultsStorage results,
            final EncodedUrlsPopulator encodedUrlsPopulator
    ) throws IOException, ClassNotFoundException {
        // Statistics come before the queue manager in this layout.
        readStatistics(this.results, stream);
        QueueManager queueManager = readQueueManager(stream, config, this.results);
        readSiteOverview(stream, results, this.results);
        readRedirects(stream, results);
        // The summary is finished right after redirects and before canonicals are read.
        results.getSummary().finish();
        readCanonicals(stream, results);
        readHeaders(stream, results);
        readPageTitles(stream, results);
        readDuplicates(stream, results);
        readCustomFilters(stream, results);
        readInlinks(stream, results);
        readOutlinks(stream, results);
        readImages(stream, results);
        readSchemaData(stream, results);
        readSpellingErrors(stream, results);
        readHyperlinks(stream, results);
        readPageMetrics(stream, results);
        readAiResults(stream, results);
        // Results are restored into the manager before crawl and link data are read, since those
        // reads go into this.results.
        this.results.setUrlStore(results);
        readCrawlData(this.results, stream, progress);
        readLinkData(this.results, stream, progress);
        // The stream is closed before the loader populates from storage, because nothing after
        // this point reads from the stream.
        closeStream();
        this.results.getSession(DiffType.CRAWL)
                .getLoader()
                .populate(
                        queueManager,
                        progress,
                        CrawlFileReaderBase::checkInterrupted);
        // Encoded URLs are filled in from the queue manager before the queue is restored.
        encodedUrlsPopulator.populateEncodedUrlsMap(queueManager);
        restoreQueue(this.results, queueManager);
        finishQueueRestore(this.results, queueManager);
    }
}
