package uk.co.mivotor.ui.crawloverview.segments;

import java.util.Arrays;
import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.results.ResultsManager;
import seo.spider.ui.TabStateHolder;

import uk.co.mivotor.seospider.stats.StatsManager;
import uk.co.mivotor.utils.utils.Labeled2;

/**
 * The views selectable in the segments overview; declaration order is the dropdown order, and the
 * first constant is selected by default.
 */
public enum OverviewSegment implements Labeled2 {
  //@formatter:off
  /**
   * Summary page for all segments.
   */
  OVERVIEW(
      SegmentConstants.overviewLabel,
      OverviewColumns::columns,
      (results, tabState, stats, elements) -> new OverviewView(results, tabState, stats)),

  /**
   * Issues by segment.
   */
  ISSUES(
      SegmentConstants.issuesLabel,
      null,
      SegmentChart::new),

  /**
   * Indexability by segment.
   */
  INDEXABILITY_STATUS(
      SegmentConstants.indexabilityLabel,
      (results, stats) -> ReasonColumns.columns(results),
      (results, tabState, stats, elements) -> new SegmentColumnChart(results, tabState, stats,
          ReasonColumns.columns(results), SegmentConstants.nonIndexableReasonColors::get)),

  /**
   * Response codes by segment.
   */
  RESPONSE_CODES(
      SegmentConstants.responseCodesLabel,
      (results, stats) -> ResponseCodeColumns.columns(results),
      (results, tabState, stats, elements) -> new SegmentColumnChart(results, tabState, stats,
          ResponseCodeColumns.columns(results), SegmentConstants.responseCodeColors::get)),

  /**
   * Crawl depth by segment.
   */
  CRAWL_DEPTH(
      SegmentConstants.crawlDepthLabel,
      (results, stats) -> CrawlDepthColumns.columns(results),
      (results, tabState, stats, elements) -> new CrawlDepthChart(results, tabState, stats,
          CrawlDepthColumns.columns(results))),
  /**
   * Adding a constant needs a label, a panel factory and, unless callers never ask it for columns,
   * a column factory.
   */
  ; // @formatter:on

  private final String label;

  private final ColumnFactory columnFactory;
  private final PanelFactory panelFactory;

  private OverviewSegment(
      String label,
      ColumnFactory columnFactory,
      PanelFactory panelFactory) {
    this.label = label;
    this.columnFactory = columnFactory;
    this.panelFactory = panelFactory;
  }

  @Override
  final public String label() {
    return this.label;
  }

  @Override
  final public String key() {
    // The key is the constant name, so renaming a constant changes any stored key.
    return this.name();
  }

  /**
   * Create a chart or table view that shows data about this type of view related to each segment.
   *
   * @param tabState the state of the tab that owns this panel
   * @param results the crawl data
   * @param stats the computed crawl stats
   * @param supplier supplies the elements that are currently available for analysis
   * @return the chart or table for this surface
   */
  final SegmentView createPanel(ResultsManager results, TabStateHolder tabState, StatsManager stats,
      ElementSupplier supplier) {
    return this.panelFactory.create(results, tabState, stats, supplier);
  }

  /**
   * Create the list of table columns for this type of view.
   *
   * @param results the crawl data
   * @param stats the computed statistics
   * @return the list of columns for the segments table
   */
  public final List<TableColumn<SegmentInfo, Number>> createColumns(ResultsManager results,
      StatsManager stats) {
    return this.columnFactory.create(results, stats);
  }

  /**
   * The list of segment overview types that are available.
   *
   * @return the types of overviews for segments
   */
  static List<OverviewSegment> all() {
    // The returned list is fixed-size and writes through to the values array copy; adding or
    // removing elements throws.
    return Arrays.asList(OverviewSegment.values());
  }
}
