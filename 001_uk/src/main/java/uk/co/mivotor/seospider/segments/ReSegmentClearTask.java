package uk.co.mivotor.seospider.segments;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

/**
 * The task for clearing the crawl session for re-segmentation.
 */
final class ReSegmentClearTask extends OneShotProgressableTask {

  /** The results to clear. */
  private CrawlSessionResults results;

  /**
   * Create a new clear task that will clear the given CrawlSessionResults for re-segmentation.
   *
   * @param results The CrawlSessionResults to clear.
   */
  ReSegmentClearTask(final CrawlSessionResults results) {
    this.results = results;
  }

  /** {@inheritDoc} */
  @Override
  protected final void performOnce() {
    // Element instances are reset for every visible tab before the records are cleared, so no tab
    // keeps entries that point at removed records.
    SeoElementTab.getVisibleTabs().stream()
        // Find the table data in this session for the corresponding SeoElementTab
        .map(results::getTab)
        // For each table, reset all AbstractSeoElement instances
        .forEach(AbstractSeoElement::resetInstances);

    // Clear the old records and all associated state
    results.getSession(DiffType.CRAWL).getStats().clearUrls();
  }

  /** {@inheritDoc} */
  @Override
  public final String getName() {
    return "ReSegmentClearTask";
  }
}
