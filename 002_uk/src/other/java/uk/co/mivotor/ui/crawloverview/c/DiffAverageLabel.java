package uk.co.mivotor.ui.crawloverview.c;

import seo.spider.results.CrawlResults;
import seo.spider.results.ResultType;

import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.utils.Formatters;

/**
 * Displays the average response time for the current and previous crawl to be
 * compared.
 */
public final class DiffAverageLabel extends AverageLabel {

  DiffAverageLabel(CrawlResults theResults) {
    super(theResults);
  }

  @Override
  public final void update(int depth) {
    // Both averages read the timings entry for the depth passed; milliseconds become
    // seconds, so 1500 ms shows as 1.5.
    float currentAvg = results.getResultSet(ResultType.DIFF_CURRENT).getTimings().get(depth).getAverageMillis() / 1000f;
    float prevAvg = results.getResultSet(ResultType.DIFF_PREVIOUS).getTimings().get(depth).getAverageMillis() / 1000f;

    label.setText(Messages.getString("overviewpanel.diff.responsetimes.average_response_time",
        Formatters.SECONDS.format(currentAvg),
        Formatters.SECONDS.format(prevAvg)));
  }
}
