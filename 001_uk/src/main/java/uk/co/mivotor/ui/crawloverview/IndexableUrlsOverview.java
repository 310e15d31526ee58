package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.ui.ElementIds;

/**

 The `IndexableUrlsOverview` class extends `AbstractOverviewStat` and provides capabilities to track the number of indexable URLs. It provides methods to compute and get the total indexable URLs for the current, previous crawl state and the ratio of indexable URLs to the total crawl count.
 */
public final class IndexableUrlsOverview extends AbstractOverviewStat {

  public IndexableUrlsOverview(CrawlSessionResults res) {
    super(Messages.translate("overviewpanel.overview.summary.indexable_urls"), "Total Indexable URLs", res);
  }

  /**

   Computes the number of indexable URLs at a specific index.

   This function gets the crawl stats from the session results and then returns the total number of indexable URLs

   at the specified index.

   @param index the index at which to retrieve the indexable URLs count
   @return the number of indexable URLs at the specified index
   */
  @Override
  public final Integer computeValue(int index) {
    // Reads the CRAWL session without a null check, unlike countFor, so this assumes a crawl
    // session is always present when values are computed.
    return this.results.getSession(DiffType.CRAWL).getStats().getSegmentOverview(index).getIndexable();
  }

  /**

   Computes the ratio of indexable URLs to total crawl count.


   This function calculates the percentage which is the number of indexable URLs relative to the total URLs in the crawl

   as a whole, based on the current value.

   @return the percentage of indexable URLs relative to the total URLs in the crawl
   */
  @Override
  public final Double getRatio() {
    // The denominator is the row's overall count, while the numerator is the indexable total, so
    // with 800 indexable of 1000 the ratio comes out as 80.
    int total = this.results.getSession(DiffType.CRAWL).getStats().getSegmentOverview(this.getValue()).getTotal();
    // getCount supplies the numerator here; whether it matches getCurrent depends on the base
    // class.
    return PercentageUtils.percentage(this.getCount(), total);
  }

  /**

   Gets the count of indexable URLs for the current crawl state.

   This function returns the number of indexable URLs in the crawl stats from the session results for the current

   crawl state.

   @return the count of indexable URLs for the current state, or 0 if there is no current session
   */
  @Override
  public final Integer getCurrent() {
    return this.countFor(DiffType.DIFF_CURRENT);
  }

  /**

   Gets the count of indexable URLs for the previous crawl state.

   This function returns the number of indexable URLs in the crawl stats from the session results for the previous

   crawl state.

   @return the count of indexable URLs for the previous state, or 0 if there is no previous session
   */
  @Override
  public final Integer getPrevious() {
    return this.countFor(DiffType.DIFF_PREVIOUS);
  }

  /**

   Gets the summary element ID built from the 'label' instance variable.

   @return the summary element ID
   */
  @Override
  final String getValueText() {
    return ElementIds.overviewSummary(this.label);
  }

  /**

   Counts the number of indexable URLs based on the given `DiffType`.

   Accesses the session based on `DiffType` from `results`, and gets the stats to return the indexable URL count.

   @param type the DiffType used to get the corresponding session
   @return the number of indexable URLs, or 0 if there is no session for the type
   */
  private int countFor(DiffType type) {
    // Starts at 0 so that a missing session, such as no previous crawl to compare against, shows
    // zero instead of failing.
    int total = 0;
    CrawlSession session = this.results.getSession(type);
    if (session != null) {
      // Uses getValue as the row index, so the current and previous figures come from the same
      // stats row as the main value.
      total = session.getStats().getSegmentOverview(this.getValue()).getIndexable();
    }
    return total;
  }
}
