package uk.co.mivotor.seospider.linkscore;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.tasks.ClearCrawlTask;

/**
 * Removes all stored metrics for the session, which includes Link Scores.
 */
final class LinkScoreClearTask extends ClearCrawlTask {
  private final CrawlSession results;

  public LinkScoreClearTask(CrawlSession results) {
    this.results = results;
  }

  @Override
  public final void run() {
    LinkScoreStorage.clearLinkScores(this.results);
  }

  @Override
  public final String getTaskName() {
    return "LinkScoreClearTask";
  }
}
