/*
 * Reads and writes a page's console data through the data source's metrics store, keyed by the
 * page's id. saveData writes the compressed JSON plus five per-level counts into one ApiMetrics
 * record, but only for pages passing shouldStore and for data other than the EMPTY sentinel.
 * loadData decodes the JSON column while loadCounts reads just the counts, so counts can be shown
 * without decompressing the full data; both return their EMPTY values when no record exists.
 */
package uk.co.mivotor.seospider.console;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlResults2;
import seo.spider.spider.ContentTypeChecks;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.db.PageIssueColumns;
import uk.co.mivotor.seospider.storage.StringPool;

/**
 * Stores chrome console errors
 */
public final class ConsoleDataStore {

  private static final Logger LOG = LogManager.getLogger(ConsoleDataStore.class);

  private ConsoleDataStore() {
    // no public constructor
  }

  /**
   * Load all console data
   */
  public static ChromeConsoleData loadData(AbstractCacheableData crawlData) {
    ChromeConsoleData data = ChromeConsoleData.EMPTY;
    ApiMetrics metrics = crawlData.getContext().getDataSource()
        .getOpenAiImageStore()
        .getMetrics(crawlData.getId());
    if (metrics != null) {
      ByteArray byteArray = (ByteArray) metrics.get(PageIssueColumns.compressedJsonColumn.key());
      // fromBytes returns EMPTY when the bytes decompress to blank text or fail to decompress.
      data = ChromeConsoleData.fromBytes(byteArray);
    }
    return data;
  }

  /**
   * Load the console data counts
   */
  public static ConsoleCounts loadCounts(AbstractCacheableData crawlData) {
    ConsoleCounts counts = ConsoleCounts.EMPTY;
    CrawlResults2 results = crawlData.getContext();
    ApiMetrics metrics = results.getDataSource().getOpenAiImageStore().getMetrics(crawlData.getId());
    if (metrics != null) {
      // Arguments follow the order errors, warnings, info, debug, issues, matching the columns
      // written by saveData.
      counts = new ConsoleCounts(
          (Integer) metrics.get(PageIssueColumns.numErrorsColumn.key()),
          (Integer) metrics.get(PageIssueColumns.numWarningsColumn.key()),
          (Integer) metrics.get(PageIssueColumns.numInfoColumn.key()),
          (Integer) metrics.get(PageIssueColumns.numDebugColumn.key()),
          (Integer) metrics.get(PageIssueColumns.numIssuesColumn.key()));
    }
    return counts;
  }

  /**
   * Saves console data to the database.
   *
   * @param pageData the crawl data
   * @param data     the console data to store
   */
  public static void saveData(AbstractCacheableData pageData, ChromeConsoleData data) {
    if (ConsoleDataStore.shouldStore(pageData) && data != ChromeConsoleData.EMPTY) {
      StringPool stringPool = pageData.getContext().getDatabase().getStringPool();
      ChromeConsoleData consoleData = data;
      ApiMetrics metrics = new ApiMetrics(stringPool);
      ByteArray compressedJson = ChromeConsoleData.toBytes(consoleData);
      // The limit is 500,000,000 bytes of compressed JSON; a larger payload is logged and left
      // out, while the counts below are still stored.
      if (compressedJson.size() <= (500 * 1000 * 1000)) {
        metrics.put(PageIssueColumns.compressedJsonColumn.key(), compressedJson);
      } else {
        LOG.error(() -> "not storing languageErrorCollection json as it exceeds " + 500 * 1000 * 1000 + " bytes");
      }
      metrics.put(PageIssueColumns.numErrorsColumn.key(), consoleData.getErrorCount());
      metrics.put(PageIssueColumns.numWarningsColumn.key(), consoleData.getWarningCount());
      metrics.put(PageIssueColumns.numInfoColumn.key(), consoleData.getInfoCount());
      metrics.put(PageIssueColumns.numDebugColumn.key(), consoleData.getDebugCount());
      metrics.put(PageIssueColumns.numIssuesColumn.key(), consoleData.getIssueCount());

      // The record is written only after every column has been set.
      pageData.getContext()
          .getDataSource()
          .getOpenAiImageStore()
          .put(pageData.getId(), metrics);
    }
  }

  /**
   * This determines if console data should be stored in the database for {@code crawlData}, otherwise they will be discarded
   *
   * @return true if the data should be stored
   */
  public static boolean shouldStore(AbstractCacheableData crawlData) {
    // Only followed pages with a 2xx status class and text content qualify; the casts require
    // crawlData to be a LinkRecord.
    return crawlData.isFollow()
        && StatusCodes.statusClass((LinkRecord) crawlData) == 2
        && ContentTypeChecks.isTextContent((LinkRecord) crawlData);
  }

}
