/*
 * Turns a crawl location into a ProjectReader. A directory is first checked for a lock and then
 * opened by CrawlFileOpener. Any other file is streamed into a loader from UpgradeLoaderFactory.
 */
package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;

import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderException;
import seo.spider.spider.SpiderLoadCrawlState;

import uk.co.mivotor.seospider.project.InstanceKeyException;
import uk.co.mivotor.seospider.project.ProjectLocks;

public final class CrawlFileLoader {
  public static ProjectReader load(
      Path storageDir,
      SpiderLoadCrawlState spiderLoadCrawlState,
      CrawlSessionResults crawlSessionResults,
      File file) {
    ProjectReader crawlFileLoader = null;
    try {
      final boolean directory = file.isDirectory();
      if (directory) {
        // A locked project throws here and goes to the catch below, so nothing is opened.
        ProjectLocks.throwIfLocked(file.getAbsolutePath());
        crawlFileLoader =
            CrawlFileOpener.open(file, storageDir, spiderLoadCrawlState, crawlSessionResults);
      } else {
        crawlFileLoader =
            UpgradeLoaderFactory.createLoader(
                spiderLoadCrawlState, crawlSessionResults, new FileInputStream(file));
      }
    } catch (SpiderException | InstanceKeyException | IOException e1) {
      // Failures are handed to the load state as a ReadFailure instead of being thrown, and the
      // reader stays null, so callers must check the return value for null.
      spiderLoadCrawlState.readFailed(new ReadFailure(null, e1));
    }
    return crawlFileLoader;
  }
}
