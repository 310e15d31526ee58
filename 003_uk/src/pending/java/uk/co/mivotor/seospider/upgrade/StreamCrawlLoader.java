/*
 * Loads a saved crawl from a serialized object stream. readData takes the leading version, site
 * URLs and configuration, and populate continues from that point through the queue and each stored
 * section into the results storage. The object stream has no random access, so calling populate
 * before readData or reordering any read would misalign the sections.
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

/** Loads save state and crawl files from an object stream. */
final class StreamCrawlLoader extends CrawlFileReaderBase {

    StreamCrawlLoader(final SpiderEventListener listener, final ObjectInputStream inputStream,
                      final SpiderConfig config, final CrawlSessionResults results) {
        super(listener, inputStream, config, results);
    }

    @Override
    final void readData() {
        readVersion(inputStream);
        urls = readSiteUrls(inputStream, results);
        readConfig(config, inputStream, results, listener);
    }

    @Override
    final void populate(final ResultsStorage crawlResults,
                            final EncodedUrlsPopulator encodedUrlsPopulator)
            throws IOException, ClassNotFoundException {
        final QueueManager qm = readQueue(inputStream, config, results);
        readMetadata(inputStream, crawlResults, results);
        readRedirects(inputStream, crawlResults);
        crawlResults.getStatistics().clear();
        readCanonicals(inputStream, crawlResults);
        readHeaders(inputStream, crawlResults);
        readPageTitles(inputStream, crawlResults);
        readDuplicates(inputStream, crawlResults);
        readCustomFilters(inputStream, crawlResults);
        readInlinks(inputStream, crawlResults);
        readImages(inputStream, crawlResults);
        readSchemaData(inputStream, crawlResults);
        readSpellingErrors(inputStream, crawlResults);
        results.setUrlStore(crawlResults);
        readCrawlState(results, inputStream, progress);

        closeStream();

        // The queue is stored after the stream is closed, and the interruption check is passed in
        // as a callback for the store step to use.
        results.getSession(DiffType.CRAWL).getStorage()
                .store(qm, progress, CrawlFileReaderBase::checkInterrupted);

        // The encoded-URL map, the queue and the URL state are all rebuilt from the same in-memory
        // queue after it has been stored in the crawl session.
        encodedUrlsPopulator.populateEncodedUrlsMap(qm);
        restoreQueue(results, qm);
        restoreUrlState(results, qm);
    }
}
