/*
 * Builds the nine summary columns of the segments table through ChartColumns.createColumn. Each
 * column is given a message key for its header, a function computing the value for a segment, a
 * cell factory for display and a converter to a property. The first column shows a percentage with
 * PercentCell and a double property, and the other eight show whole numbers with NumberTableCell
 * and an int property. The six issue, warning, opportunity and priority columns also take the
 * LimitsManager, while the first three read only the crawl results.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.ui.crawloverview.issues.NumberTableCell;
import uk.co.mivotor.ui.crawloverview.issues.PercentCell;

/** Factory to create columns for each segment. */
final class SegmentColumns {
  /**
   * results and limitsManager are captured by the lambdas rather than evaluated here. The returned
   * list is immutable, and its order is the column order.
   */
  static List<TableColumn<SegmentInfo, Number>> createColumns(CrawlSessionResults results, LimitsManager limitsManager) {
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
            info -> ChartColumns.countIssues(info, limitsManager, results),
            NumberTableCell::new,
            ChartColumns::toIntProperty),
        ChartColumns.createColumn(
            "overviewpanel.segments.column.warnings",
            info -> ChartColumns.countWarnings(info, limitsManager, results),
            NumberTableCell::new,
            ChartColumns::toIntProperty),
        ChartColumns.createColumn(
            "overviewpanel.segments.column.opportunities",
            info -> ChartColumns.countOpportunities(info, limitsManager, results),
            NumberTableCell::new,
            ChartColumns::toIntProperty),
        ChartColumns.createColumn(
            "issue.priority.high",
            info -> ChartColumns.countHighPriority(info, limitsManager, results),
            NumberTableCell::new,
            ChartColumns::toIntProperty),
        ChartColumns.createColumn(
            "issue.priority.medium",
            info -> ChartColumns.countMediumPriority(info, limitsManager, results),
            NumberTableCell::new,
            ChartColumns::toIntProperty),
        ChartColumns.createColumn(
            "issue.priority.low",
            info -> ChartColumns.countLowPriority(info, limitsManager, results),
            NumberTableCell::new,
            ChartColumns::toIntProperty));
  }
}
