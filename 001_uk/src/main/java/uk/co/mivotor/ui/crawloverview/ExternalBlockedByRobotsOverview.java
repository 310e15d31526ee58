package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.ui.ElementIds;

/**

 The `ExternalBlockedByRobotsOverview` class represents an external blocked by robots.txt overview statistic.
 It extends the `AbstractOverviewStat` class and provides implementations for the calculation and display of
 the number of external URLs blocked by robots.txt in a crawl session.
 */
public final class ExternalBlockedByRobotsOverview extends AbstractOverviewStat {

  public ExternalBlockedByRobotsOverview(CrawlSessionResults res) {
    super(Messages.translate("overviewpanel.overview.summary.externalblockedbyrobots"), "Total External Blocked by robots.txt", res);
  }

  /**

   Computes the number of external URLs blocked by robots.txt at the specified index.

   @param index the index in the crawl stats
   @return the number of external URLs blocked by robots.txt
   */
  @Override
  public final Integer computeValue(int index) {
    // Assumes a CRAWL session exists; there is no null check here.
    return this.results.getSession(DiffType.CRAWL).getStats().getSegmentErrors(index);
  }

  /**

   Calculates and returns the percentage of external URLs blocked by robots.txt relative to the total number
   of external URLs in the crawl session.
   @return the percentage of external URLs blocked by robots.txt
   */
  @Override
  public final Double getRatio() {
    // The denominator is all external URLs at the same index, so with 5 blocked out of 50 external
    // URLs the ratio is 10.
    int total = this.results.getSession(DiffType.CRAWL).getStats().getSegmentInternalCount(this.getValue());
    return PercentageUtils.percentage(this.getCount(), total);
  }

  /**

   Returns the number of external URLs blocked by robots.txt in the current session.

   @return the number of external URLs blocked by robots.txt in the current session
   */
  @Override
  public final Integer getCurrent() {
    return this.countFor(DiffType.DIFF_CURRENT);
  }

  /**

   Returns the number of external URLs blocked by robots.txt in the previous session.

   @return the number of external URLs blocked by robots.txt in the previous session
   */
  @Override
  public final Integer getPrevious() {
    return this.countFor(DiffType.DIFF_PREVIOUS);
  }

  /**

   Returns the summary element ID built from the 'label' instance variable.

   @return the summary element ID
   */
  @Override
  final String getValueText() {
    return ElementIds.overviewSummary(this.label);
  }

  /**

   Returns the number of external URLs blocked by robots.txt in the specified diff type session.

   @param diffType the diff type of the session
   @return the number of external URLs blocked by robots.txt in the specified diff type session, or 0 if there is no such session
   */
  private int countFor(DiffType diffType) {
    // A missing session for the diff type gives 0.
    int total = 0;
    CrawlSession session = this.results.getSession(diffType);
    if (session != null) {
      // The same getValue index as the main value keeps current and previous comparable.
      total = session.getStats().getSegmentErrors(this.getValue());
    }
    return total;
  }
}
