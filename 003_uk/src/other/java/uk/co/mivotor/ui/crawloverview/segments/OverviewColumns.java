package uk.co.mivotor.ui.crawloverview.segments;

import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.stats.StatsManager;
import uk.co.mivotor.ui.crawloverview.cells.NumberCell;
import uk.co.mivotor.ui.crawloverview.cells.PercentCell;

/**
 * A convenience class that holds a static method used to build columns for an overview table.
 */
final class OverviewColumns {

    /**
     * @param results Results manager used as a parameter when calculating columns.
     * @param stats Stats manager used as a parameter when calculating columns.
     * @return A list of columns to be displayed in the table.
     */
    static List<TableColumn<SegmentInfo, Number>> columns(ResultsManager results, final StatsManager stats) {
        // Column order here is display order. The "indexable" column reads currentUrlCount and
        // "non_indexable" reads previousUrlCount, so relabelling or reordering must keep each key
        // paired with its extractor. Percentages use a double property, all counts an int
        // property; List.of gives an immutable list.
        return List.of(
            ChartColumns.createColumn("overviewpanel.segments.column.percentage_segmented",
                e -> ChartColumns.segmentPercentage(e, results), PercentCell::new, ChartColumns::toDoubleProperty),
            ChartColumns.createColumn("indexability.indexable",
                e -> ChartColumns.currentUrlCount(e, results), NumberCell::new, ChartColumns::toIntProperty),
            ChartColumns.createColumn("indexability.non_indexable",
                e -> ChartColumns.previousUrlCount(e, results), NumberCell::new, ChartColumns::toIntProperty),
            ChartColumns.createColumn("overviewpanel.segments.column.issues",
                e -> ChartColumns.countIssues(e, stats, results), NumberCell::new, ChartColumns::toIntProperty),
            ChartColumns.createColumn("overviewpanel.segments.column.warnings",
                e -> ChartColumns.countWarnings(e, stats, results), NumberCell::new, ChartColumns::toIntProperty),
            ChartColumns.createColumn("overviewpanel.segments.column.opportunities",
                e -> ChartColumns.countOpportunities(e, stats, results), NumberCell::new, ChartColumns::toIntProperty),
            ChartColumns.createColumn("issue.priority.high",
                e -> ChartColumns.countHighPriority(e, stats, results), NumberCell::new, ChartColumns::toIntProperty),
            ChartColumns.createColumn("issue.priority.medium",
                e -> ChartColumns.countMediumPriority(e, stats, results), NumberCell::new, ChartColumns::toIntProperty),
            ChartColumns.createColumn("issue.priority.low",
                e -> ChartColumns.countLowPriority(e, stats, results), NumberCell::new, ChartColumns::toIntProperty)
        );
    }
}
