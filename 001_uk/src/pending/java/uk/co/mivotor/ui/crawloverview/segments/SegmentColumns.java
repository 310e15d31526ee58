package uk.co.mivotor.ui.crawloverview.segments;

import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.ui.crawloverview.issues.NumberTableCell;
import uk.co.mivotor.ui.crawloverview.cells.PercentageTableCell;

/** Factory to create columns for each segment. */
final class SegmentColumns {
  /**
   * Builds the nine summary columns in display order. Each value is recomputed per row from the
   * results and limits passed here, so a new crawl or new limits needs a fresh call.
   */
  static List<TableColumn<SegmentInfo, Number>> createColumns(CrawlSessionResults results, LimitsManager limitsManager) {
    // The list is immutable, so callers that want extra columns must copy it first.
    return List.of(
        SegmentColumnBuilder.createColumn(
            "overviewpanel.segments.column.percentage_segmented",
            info -> SegmentColumnBuilder.percentageSegmented(info, results),
            PercentageTableCell::new,
            SegmentColumnBuilder::formatPercent),
        SegmentColumnBuilder.createColumn(
            "indexability.indexable",
            info -> SegmentColumnBuilder.indexableCount(info, results),
            NumberTableCell::new,
            SegmentColumnBuilder::formatNumber),
        SegmentColumnBuilder.createColumn(
            "indexability.non_indexable",
            info -> SegmentColumnBuilder.nonIndexableCount(info, results),
            NumberTableCell::new,
            SegmentColumnBuilder::formatNumber),
        SegmentColumnBuilder.createColumn(
            "overviewpanel.segments.column.issues",
            info -> SegmentColumnBuilder.issueCount(info, limitsManager, results),
            NumberTableCell::new,
            SegmentColumnBuilder::formatNumber),
        SegmentColumnBuilder.createColumn(
            "overviewpanel.segments.column.warnings",
            info -> SegmentColumnBuilder.warningCount(info, limitsManager, results),
            NumberTableCell::new,
            SegmentColumnBuilder::formatNumber),
        SegmentColumnBuilder.createColumn(
            "overviewpanel.segments.column.opportunities",
            info -> SegmentColumnBuilder.opportunityCount(info, limitsManager, results),
            NumberTableCell::new,
            SegmentColumnBuilder::formatNumber),
        SegmentColumnBuilder.createColumn(
            "issue.priority.high",
            info -> SegmentColumnBuilder.highPriorityCount(info, limitsManager, results),
            NumberTableCell::new,
            SegmentColumnBuilder::formatNumber),
        SegmentColumnBuilder.createColumn(
            "issue.priority.medium",
            info -> SegmentColumnBuilder.mediumPriorityCount(info, limitsManager, results),
            NumberTableCell::new,
            SegmentColumnBuilder::formatNumber),
        SegmentColumnBuilder.createColumn(
            "issue.priority.low",
            info -> SegmentColumnBuilder.lowPriorityCount(info, limitsManager, results),
            NumberTableCell::new,
            SegmentColumnBuilder::formatNumber));
  }
}
