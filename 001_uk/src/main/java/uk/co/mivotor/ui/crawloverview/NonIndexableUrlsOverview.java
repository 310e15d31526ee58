package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.ui.ElementIds;

/**

 This class represents an overview of non-indexable URLs in a web crawl session.

 It extends AbstractOverviewStat class and implements the abstract methods to calculate and display the relevant

 statistics. It also takes a CrawlSessionResults object as a parameter in its constructor and stores it in the parent

 class.
 */
public final class NonIndexableUrlsOverview extends AbstractOverviewStat {

  public NonIndexableUrlsOverview(CrawlSessionResults res) {
    super(Messages.translate("overviewpanel.overview.summary.non_indexable_urls"), "Total Non-Indexable URLs", res);
  }

  /**

   Computes the number of non-indexable URLs at the specified index.

   @param index the index for which the non-indexable count needs to be computed

   @return the number of non-indexable URLs at the specified index
   */
  @Override
  public final Integer computeValue(int index) {
    // Assumes the CRAWL session exists.
    return this.results.getSession(DiffType.CRAWL).getStats().getSegmentOverview(index).getNonIndexable();
  }

  /**

   Calculates the percentage of non-indexable URLs for the current session.

   @return the percentage of non-indexable URLs for the current session
   */
  @Override
  public final Double getRatio() {
    // The denominator is the row count, so with 200 non-indexable out of 1000 the ratio is 20.
    int total = this.results.getSession(DiffType.CRAWL).getStats().getSegmentOverview(this.getValue()).getTotal();
    return PercentageUtils.percentage(this.getCount(), total);
  }

  /**

   Fetches the number of non-indexable URLs for the current session.


   @return the number of non-indexable URLs for the current session
   */
  @Override
  public final Integer getCurrent() {
    return this.countFor(DiffType.DIFF_CURRENT);
  }

  /**

   Fetches the number of non-indexable URLs for the previous session.


   @return the number of non-indexable URLs for the previous session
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

   Counts the number of non-indexable URLs for a specified diff type.

   Retrieves the session for the specified diff type and returns the number of non-indexable URLs for that session. If

   no session is found, returns 0.

   @param diffType the diff type to retrieve the session for

   @return the number of non-indexable URLs for the specified diff type
   */
  private int countFor(DiffType diffType) {
    // No session for the diff type yields 0.
    int total = 0;
    CrawlSession session = this.results.getSession(diffType);
    if (session != null) {
      total = session.getStats().getSegmentOverview(this.getValue()).getNonIndexable();
    }
    return total;
  }
}
