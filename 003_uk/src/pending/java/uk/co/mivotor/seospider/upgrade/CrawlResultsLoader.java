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
 * Actual loader, i.e. implementation of reader for saved seo spider instance.
 */
public final class CrawlResultsLoader extends CrawlFileReaderBase {

  CrawlResultsLoader(
      SpiderEventListener listener, ObjectInputStream in, SpiderConfig config, CrawlSessionResults results) {
    super(listener, in, config, results);
  }

  @Override
  final void readData() {
    readVersion(stream);
    urls = readSiteUrls(stream, results);
    readConfig(config, stream, results, listener);
  }

  @Override
  final void populate(ResultsStorage crawlResults, EncodedUrlsPopulator resultsCallback)
      throws IOException, ClassNotFoundException {
    readStatistics(results, stream);

    QueueManager queueManager = readQueue(stream, config, results);
    CrawlSessionResults resultsManager = results;
    readSiteOverview(stream, crawlResults, resultsManager);
    readRedirects(stream, crawlResults);
    crawlResults.getSummary().finish();
    readCanonicals(stream, crawlResults);
    readHeaders(stream, crawlResults);
    readPageTitles(stream, crawlResults);
    readDuplicates(stream, crawlResults);
    readCustomFilters(stream, crawlResults);
    readInlinks(stream, crawlResults);
    readImages(stream, crawlResults);
    readSchemaData(stream, crawlResults);
    readSpellingErrors(stream, crawlResults);
    readHyperlinks(stream, crawlResults);
    results.setUrlStore(crawlResults);

    readCrawlData(results, stream, progress);
    // Finish read and close file.
    closeStream();
    results.getSession(DiffType.CRAWL).getReader().read(queueManager, progress, CrawlFileReaderBase::checkInterrupted);
    resultsCallback.populateEncodedUrlsMap(queueManager);
    restoreQueue(results, queueManager);
    finishLoad(results, queueManager);
  }
}
