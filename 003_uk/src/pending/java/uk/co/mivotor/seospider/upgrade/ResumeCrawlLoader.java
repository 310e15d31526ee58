/*
 * Restores a saved crawl so it can be resumed. readData reads the version, the site URLs and the
 * config. populate reads the queue manager and then each result section in stream order, attaches
 * the store to the session results, reads the crawl data and closes the stream. Only then does it
 * fill the CRAWL session's loader from the queue manager, build the encoded URL map and restore
 * the queue.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.QueueManager;
import seo.spider.ui.SpiderEventListener;

final class ResumeCrawlLoader extends CrawlFileReaderBase {

    ResumeCrawlLoader(
            SpiderEventListener readerListener,
            ObjectInputStream inputStream,
            SpiderConfig configuration,
            CrawlSessionResults results) {
        super(readerListener, inputStream, configuration, results);
    }

    @Override
    final void readData() {
        readVersion(stream);
        urls = readSiteUrls(stream, results);
        readConfig(config, stream, results, this.listener);
    }

    @Override
    final void populate(
            final ResultsStorage results,
            final EncodedUrlsPopulator encodedUrlsPopulator) throws IOException, ClassNotFoundException {

        QueueManager queueManager = readQueueManager(stream, config, this.results);
        readSiteOverview(stream, results, this.results);
        readRedirects(stream, results);
        // The summary is finished right after redirects, before the remaining sections are read.
        results.getSummary().finish();
        readCanonicals(stream, results);
        readHeaders(stream, results);
        readPageTitles(stream, results);
        readDuplicates(stream, results);
        readCustomFilters(stream, results);
        readInlinks(stream, results);
        readImages(stream, results);
        readSchemaData(stream, results);
        readSpellingErrors(stream, results);
        this.results.setUrlStore(results);
        readCrawlData(this.results, stream, progress);
        closeStream();

        // Runs after the stream is closed, with the progress object and checkInterrupted passed
        // through to the CRAWL session's loader.
        this.results.getSession(DiffType.CRAWL)
                .getLoader()
                .populate(
                        queueManager,
                        progress,
                        CrawlFileReaderBase::checkInterrupted);
        encodedUrlsPopulator.populateEncodedUrlsMap(queueManager);
        restoreQueue(this.results, queueManager);
        finishQueueRestore(this.results, queueManager);
    }
}
