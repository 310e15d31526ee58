/*
 * Callbacks through which diff generation reports success, failure, cancellation or progress.
 */
package uk.co.mivotor.seospider.crawldiff;

import seo.spider.spider.CrawlErrorMessage;

import uk.co.mivotor.utils.utils.Progress;

public interface DiffGenListener {

  void onSuccess();

  void onFailed(final CrawlErrorMessage errorMessage);

  void onCancelled();

  void onProgress(final Progress progress);
}
