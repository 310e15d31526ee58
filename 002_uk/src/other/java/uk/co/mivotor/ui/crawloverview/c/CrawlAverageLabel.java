/*
 * Shows the crawl's average response time in seconds for a given depth.
 */
package uk.co.mivotor.ui.crawloverview.c;

import seo.spider.results.CrawlResults;
import seo.spider.results.ResultType;

import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.utils.Formatters;

public final class CrawlAverageLabel extends AverageLabel {

  CrawlAverageLabel(CrawlResults theResults) {
    super(theResults);
  }

  @Override
  public final void update(int depth) {
    // Milliseconds divided by 1000f give seconds, so an average of 2500 ms becomes 2.5 before
    // formatting.
    float seconds = results.getResultSet(ResultType.CRAWL).getTimings().get(depth).getAverageMillis() / 1000f;
    label.setText(Messages.getString("overviewpanel.responsetimes.average_response_time", Formatters.SECONDS.format(seconds)));
  }
}
