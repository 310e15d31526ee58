/*
 * One-shot progressable task that clears the crawl session's stored link scores through
 * LinkScoreStorage, emptying its canonical metrics table.
 */
package uk.co.mivotor.seospider.linkscore;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class LinkScoreClearTask extends OneShotProgressableTask {
  private final CrawlSession results;

  public LinkScoreClearTask(CrawlSession results) {
    this.results = results;
  }

  @Override
  public final void performOnce() {
    LinkScoreStorage.clearLinkScores(this.results);
  }

  @Override
  public final String getName() {
    return "LinkScoreClearTask";
  }
}
