package uk.co.mivotor.ui.crawloverview.segments;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.dispatch.LimitsManager;

/**
 * Create a new overview panel.
 */
interface PanelFactory {
  /**
   * Creates a new overview panel for viewing the segments overviews.
   *
   * @param stats the computed statistics
   * @param tabState the state of the parent tab for coordination
   * @param elements the elements that are currently available for analysis
   * @param results the raw crawl data and its access methods
   * @return the panel that forms the content of this view
   */
  OverviewView create(CrawlSessionResults results, ResultsState tabState, LimitsManager stats,
      ItemProvider elements);
}
