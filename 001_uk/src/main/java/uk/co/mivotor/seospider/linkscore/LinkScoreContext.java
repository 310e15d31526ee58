/*
 * Callbacks that states use to switch state and read crawl settings.
 */
package uk.co.mivotor.seospider.linkscore;

import seo.spider.results.CrawlSession;

interface LinkScoreContext {
  void setState(LinkScoreStage state);

  int getMaxUrls();

  CrawlSession getCrawlResults();
}
