/*
 * Rebuilds a crawl session from a serialized object stream in two passes. readData consumes the
 * version, site URLs and configuration at the head of the stream, and populate then reads each
 * later section in turn into the results storage. An object stream is read strictly in sequence,
 * so readData must run before populate and the section reads must keep their order. The queue read
 * early in populate stays in memory; once the stream is closed it is stored in the crawl session,
 * used to fill the encoded-URL map, and restored into the results.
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
public final class PublicCrawlLoader extends CrawlFileReaderBase {

    PublicCrawlLoader(final SpiderEventListener listener, final ObjectInputStream inputStream,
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
        readStatistics(results, inputStream);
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
        readOutlinks(inputStream, crawlResults);
        readImages(inputStream, crawlResults);
        readSchemaData(inputStream, crawlResults);
        readSpellingErrors(inputStream, crawlResults);
        readHyperlinks(inputStream, crawlResults);
        results.setUrlStore(crawlResults);
        readCrawlState(results, inputStream, progress);
        readLinkData(results, inputStream, progress);

        // The stream is closed before the queue is stored, so every step after this works only
        // from the in-memory queue and results.
        closeStream();

        results.getSession(DiffType.CRAWL).getStorage()
                .store(qm, progress, CrawlFileReaderBase::checkInterrupted);

        encodedUrlsPopulator.populateEncodedUrlsMap(qm);
        restoreQueue(results, qm);
        restoreUrlState(results, qm);
    }
}
