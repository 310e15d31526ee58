/*
 * Restores a saved crawl state from a serialized object stream: readData reads the header
 * (version, site URLs, configuration), then populate reads the body. The stream is read strictly
 * in order, so readData must be called first and each section read must stay where it is to match
 * the written layout. The queue read at the start of populate is held in memory and stored into
 * the crawl session after the stream is closed. It is then used to rebuild the encoded-URL map,
 * the queue and the URL state.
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

/** Loads save state files from an object stream. */
final class CrawlStateLoaderV2 extends CrawlFileReaderBase {

    CrawlStateLoaderV2(final SpiderEventListener listener, final ObjectInputStream inputStream,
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
        // Statistics in the storage are cleared once metadata and redirects have been read, before
        // the remaining sections are loaded.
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

        results.getSession(DiffType.CRAWL).getStorage()
                .store(qm, progress, CrawlFileReaderBase::checkInterrupted);

        encodedUrlsPopulator.populateEncodedUrlsMap(qm);
        restoreQueue(results, qm);
        restoreUrlState(results, qm);
    }
}
