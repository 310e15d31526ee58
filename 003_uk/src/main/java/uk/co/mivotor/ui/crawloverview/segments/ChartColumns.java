package uk.co.mivotor.ui.crawloverview.segments;

import java.util.function.Function;
import java.util.function.Supplier;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.seospider.dispatch.LimitsManager;

final class ChartColumns 
{
    /**
     * The header is the translated columnName, and each cell's value is produced from the row's
     * segment and then wrapped. The wrapper therefore decides whether the cell holds a double
     * property or an int property.
     */
    static TableColumn<SegmentInfo, Number> createColumn(final String columnName, final ValueProducer valueSource,
            final Supplier<TableCell<SegmentInfo, Number>> styler, final Function<Number, ObservableValue<Number>> wrapper)
    {
        final TableColumn<SegmentInfo, Number> column = new TableColumn<>(Messages.translate(columnName));
        column.setCellValueFactory(cellData -> wrapper.apply(valueSource.produce(cellData.getValue())));

        // With a null styler the column keeps the default JavaFX cell factory. Otherwise the
        // supplier is called for every cell the table creates, so it must hand back a new cell
        // each time.
        if(null != styler) {
            column.setCellFactory(c -> styler.get());
        }

        return column;
    }

    /**
     * These count methods are thin wrappers that fix one IssueType or IssuePriority, so each
     * column can be bound to a single category. The Previous variants call the sum-based lookups
     * instead of the count-based ones.
     */
    static int countIssues(final SegmentInfo segment, final LimitsManager settings, final CrawlSessionResults results)
    {
        return countByType(segment, settings, IssueType.ISSUE, results);
    }

    static int countWarnings(final SegmentInfo segment, final LimitsManager settings, final CrawlSessionResults results)
    {
        return countByType(segment, settings, IssueType.WARNING, results);
    }

    static int countOpportunities(final SegmentInfo segment, final LimitsManager settings, final CrawlSessionResults results)
    {
        return countByType(segment, settings, IssueType.OPPORTUNITY, results);
    }

    static int countPreviousIssues(final SegmentInfo segment, final LimitsManager settings, final CrawlSessionResults results)
    {
        return countPreviousByType(segment, settings, IssueType.ISSUE, results);
    }

    static int countPreviousWarnings(final SegmentInfo segment, final LimitsManager settings, final CrawlSessionResults results)
    {
        return countPreviousByType(segment, settings, IssueType.WARNING, results);
    }

    static int countPreviousOpportunities(final SegmentInfo segment, final LimitsManager settings, final CrawlSessionResults results)
    {
        return countPreviousByType(segment, settings, IssueType.OPPORTUNITY, results);
    }

    static int countHighPriority(final SegmentInfo segment, final LimitsManager settings, final CrawlSessionResults results)
    {
        return countByPriority(segment, settings, IssuePriority.HIGH, results);
    }

    static int countMediumPriority(final SegmentInfo segment, final LimitsManager settings, final CrawlSessionResults results)
    {
        return countByPriority(segment, settings, IssuePriority.MEDIUM, results);
    }

    static int countLowPriority(final SegmentInfo segment, final LimitsManager settings, final CrawlSessionResults results)
    {
        return countByPriority(segment, settings, IssuePriority.LOW, results);
    }

    static int countPreviousHighPriority(final SegmentInfo segment, final LimitsManager settings, final CrawlSessionResults results)
    {
        return countPreviousByPriority(segment, settings, IssuePriority.HIGH, results);
    }

    static int countPreviousMediumPriority(final SegmentInfo segment, final LimitsManager settings, final CrawlSessionResults results)
    {
        return countPreviousByPriority(segment, settings, IssuePriority.MEDIUM, results);
    }

    static int countPreviousLowPriority(final SegmentInfo segment, final LimitsManager settings, final CrawlSessionResults results)
    {
        return countPreviousByPriority(segment, settings, IssuePriority.LOW, results);
    }

    /**
     * Gives the share of the current crawl's internal rows that fall in this segment, as a
     * percentage, using the row count for index 1 as the total. For example, 50 segment rows
     * against a total of 200 give 25.0. When the total is 0 the method returns 0.0 instead of
     * dividing.
     */
    static double segmentPercentage(final SegmentInfo segment, final CrawlSessionResults results)
    {
        final int totalRows = results.getInternalRowCount(1, CrawlDiffType.CURRENT);
        final int segmentRows = results.getInternalRowCount(segment.getIdx(), CrawlDiffType.CURRENT);

        double percentage = 0.0;
        if(totalRows != 0) {
            percentage = ((double)segmentRows / totalRows) * 100.0;
        }

        return percentage;
    }

    /**
     * Reads the indexable count from the segment overview of the active slot's session, for this
     * segment's index.
     */
    static int currentUrlCount(final SegmentInfo segment, final CrawlSessionResults results)
    {
        return results.getSession(results.getActiveSlot()).getStats().getSegmentOverview(segment.getIdx()).getIndexable();
    }

    /**
     * Reads the non-indexable count from the same segment overview that currentUrlCount uses.
     */
    static int previousUrlCount(final SegmentInfo segment, final CrawlSessionResults results)
    {
        return results.getSession(results.getActiveSlot()).getStats().getSegmentOverview(segment.getIdx()).getNonIndexable();
    }

    /**
     * The number is copied into a fresh property that has no link to its source. toIntProperty
     * drops any fraction, so 2.7 becomes 2.
     */
    static ObservableValue<Number> toDoubleProperty(final Number value)
    {
        return new SimpleDoubleProperty(value.doubleValue());
    }

    static ObservableValue<Number> toIntProperty(final Number value) 
    {
        return new SimpleIntegerProperty(value.intValue());
    }

    /**
     * All four private lookups go through the limits for the active slot, so the counts follow
     * whichever slot is active when the cell value is computed.
     */
    private static int countByType(final SegmentInfo segment, final LimitsManager settings, final IssueType type, final CrawlSessionResults results)
    {
        return settings.limitsFor(results.getActiveSlot()).countByType(segment.getIdx(), type);
    }

    private static int countPreviousByType(final SegmentInfo segment, final LimitsManager settings, final IssueType type, final CrawlSessionResults results)
    {
        return settings.limitsFor(results.getActiveSlot()).sumByType(segment.getIdx(), type);
    }

    private static int countByPriority(final SegmentInfo segment, final LimitsManager settings, final IssuePriority priority, final CrawlSessionResults results)
    {
        return settings.limitsFor(results.getActiveSlot()).countByKind(segment.getIdx(), priority);
    }

    private static int countPreviousByPriority(final SegmentInfo segment, final LimitsManager settings, final IssuePriority priority, final CrawlSessionResults results)
    {
        return settings.limitsFor(results.getActiveSlot()).sumByKind(segment.getIdx(), priority);
    }
}
