package uk.co.mivotor.seospider.dbupgrade;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStorage;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.QueueManager;

/**
 * Actual loader, i.e. implementation of reader for saved seo spider instance.
 */
public final class Version17Loader extends VersionLoader {

  Version17Loader(
      DiskUnzipEvents diskUnzipEvents, ObjectInputStream in, SpiderConfig spiderConfig, CrawlSessionResults results) {
    super(diskUnzipEvents, in, spiderConfig, results);
  }

  @Override
  final void loadHeader() {
    readHeaderFields(ois);
    headerData = readHeaderData(ois, results);
    readSpiderConfig(spiderConfig, ois, results, diskUnzipEvents);
  }

  @Override
  final void loadData(ResultsStorage crawlResults, EncodedUrlSource resultsCallback)
      throws IOException, ClassNotFoundException {
    // Counters are the first section here, before the queue manager.
    loadCounters(results, ois);

    QueueManager queueManager = loadQueueManager(ois, spiderConfig, results);
    CrawlSessionResults resultsManager = results;
    // resultsManager refers to the same object as results.
    loadUriMap(ois, crawlResults, resultsManager);
    loadUrlData(ois, crawlResults);
    crawlResults.getSearchConsoleList().clear();
    loadInlinks(ois, crawlResults);
    loadOutlinks(ois, crawlResults);
    loadRedirects(ois, crawlResults);
    loadCanonicals(ois, crawlResults);
    loadPagination(ois, crawlResults);
    loadHreflang(ois, crawlResults);
    loadDuplicates(ois, crawlResults);
    loadCustomSearch(ois, crawlResults);
    loadCustomExtraction(ois, crawlResults);
    // Read in every case, unlike Version16Loader, which checks the minor version.
    loadStructuredData(ois, crawlResults);
    results.setUrlStore(crawlResults);

    readAdvancedConfig(results, ois, progress);
    // Finish read and close file.
    closeStream();
    // Runs after the stream is closed, so nothing from here on can read from ois.
    queueManager.loadUrlsFromDb(progress, VersionLoader::checkInterrupted);
    resultsCallback.populateEncodedUrlsMap(queueManager);
    processCompletedUrls(results, queueManager);
    runCrawlAnalysis(results, queueManager);
  }
}
