package uk.co.mivotor.seospider.dbupgrade;

import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.CrawlRequest;
import seo.spider.spider.ReadFailure;

import uk.co.mivotor.utils.utils.Progress;

/**
 * Gets the outcome of reading a crawl file: success, failure or cancellation, plus progress
 * updates.
 */
public interface DiskUnzipEvents {

  void preambleLoaded(final CrawlFilePreamble preamble);

  void readSuccess(final CrawlRequest context);

  void readFailed(final ReadFailure errorMessage);

  void readCancelled();

  void readProgressUpdate(final Progress progress);
}
