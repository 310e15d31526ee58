/*
 * Reads and clears link scores that are kept in the crawl session's canonical metrics table, keyed
 * by URL string under the link score column name.
 */
package uk.co.mivotor.seospider.linkscore;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.LinkScoreColumns;

public final class LinkScoreStorage {
  public static int getLinkScore(AbstractLink url) {
    CrawlSession crawlSession = url.getOwner();
    // Stays -1 when the URL has no metrics entry.
    int score = -1;
    ApiMetrics metrics = crawlSession.getUrlStore().getCanonicalTable().get(url.getUrl());
    if (metrics != null) {
      score = (Integer)metrics.get(LinkScoreColumns.linkScoreColumn.getName());
    }

    return score;
  }

  public static void clearLinkScores(CrawlSession crawlResults) {
    crawlResults.getUrlStore().getCanonicalTable().clear();
  }
}
