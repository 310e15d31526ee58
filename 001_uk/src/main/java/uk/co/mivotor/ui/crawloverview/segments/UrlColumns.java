/*
 * Builds the segment table's columns for the URLs view, each from a message key for its header, a
 * function of the row's SegmentInfo, a cell factory and a converter to a property. The first
 * column shows a percentage through PercentCell and a double property. The other eight show counts
 * through NumberTableCell and an int property.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.ui.crawloverview.issues.NumberTableCell;
import uk.co.mivotor.ui.crawloverview.issues.PercentCell;

/**
 * Factory to create the columns for each segment in the URLs view: the same nine columns as
 * {@link SegmentColumns}, with the issue and priority columns counted by URL.
 */
final class UrlColumns {
  /**
   * The lambdas keep references to results and limitsManager, so each value comes from what those
   * objects hold when the function runs, not when the columns are built.
   */
  static List<TableColumn<SegmentInfo, Number>> columns(CrawlSessionResults results, LimitsManager limitsManager) {
    // List.of returns an unmodifiable list in this order. The indexable and non-indexable headers
    // use the current and previous URL counts, and the six issue and priority columns are the only
    // ones that also take limitsManager.
    return List.of(
        ChartColumns.createColumn(
            "overviewpanel.segments.column.percentage_segmented",
            info -> ChartColumns.segmentPercentage(info, results),
            PercentCell::new,
            ChartColumns::toDoubleProperty),
        ChartColumns.createColumn(
            "indexability.indexable",
            info -> ChartColumns.currentUrlCount(info, results),
            NumberTableCell::new,
            ChartColumns::toIntProperty),
        ChartColumns.createColumn(
            "indexability.non_indexable",
            info -> ChartColumns.previousUrlCount(info, results),
            NumberTableCell::new,
            ChartColumns::toIntProperty),
        ChartColumns.createColumn(
            "overviewpanel.segments.column.issues",
            info -> ChartColumns.countPreviousIssues(info, limitsManager, results),
            NumberTableCell::new,
            ChartColumns::toIntProperty),
        ChartColumns.createColumn(
            "overviewpanel.segments.column.warnings",
            info -> ChartColumns.countPreviousWarnings(info, limitsManager, results),
            NumberTableCell::new,
            ChartColumns::toIntProperty),
        ChartColumns.createColumn(
            "overviewpanel.segments.column.opportunities",
            info -> ChartColumns.countPreviousOpportunities(info, limitsManager, results),
            NumberTableCell::new,
            ChartColumns::toIntProperty),
        ChartColumns.createColumn(
            "issue.priority.high",
            info -> ChartColumns.countPreviousHighPriority(info, limitsManager, results),
            NumberTableCell::new,
            ChartColumns::toIntProperty),
        ChartColumns.createColumn(
            "issue.priority.medium",
            info -> ChartColumns.countPreviousMediumPriority(info, limitsManager, results),
            NumberTableCell::new,
            ChartColumns::toIntProperty),
        ChartColumns.createColumn(
            "issue.priority.low",
            info -> ChartColumns.countPreviousLowPriority(info, limitsManager, results),
            NumberTableCell::new,
            ChartColumns::toIntProperty));
  }
}
