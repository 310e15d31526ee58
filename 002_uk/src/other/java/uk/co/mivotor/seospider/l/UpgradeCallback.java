/*
 * Receives a crawl file's preamble, its tasks, read failures and progress updates, and a finish
 * call.
 */
package uk.co.mivotor.seospider.l;

import uk.co.mivotor.utils.utils.Progress;

public interface UpgradeCallback {
   void handle(seo.spider.spider.CrawlFilePreamble item);

   void onTask(seo.spider.spider.id990626564 task);

   void handle(seo.spider.spider.ReadFailure item);

   void finish();

   void onProgress(Progress progress);
}
