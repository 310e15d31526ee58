/*
 * Builds the numeric columns of the segments table. SegmentColumns.columns and
 * SegmentColumnList.build each return nine columns in a fixed order: percentage segmented,
 * indexable, non-indexable, issues, warnings, opportunities, then high, medium and low priority.
 * Each column is made by passing a header key, a per-segment value function, a cell constructor
 * and a value wrapper to id499292051.id1986286646. SegmentColumnSupport holds a column factory of
 * the same shape plus per-segment counting helpers that read from CrawlSessionResults and a
 * LimitsManager.
 */
package uk.co.mivotor.ui.crawloverview.d;

import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.ui.crawloverview.segments.BaseChartView;
import java.util.function.Function;
import java.util.function.Supplier;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableCell;
import seo.spider.seoelements.CrawlDiffType;

/**
 * Has only static members; its state comes from the arguments captured in the lambdas.
 */
final class SegmentColumns {

    /**
     * The percentage and indexability columns use results alone; the six issue-type and priority
     * columns also capture config.
     */
    static List<TableColumn<SegmentInfo, Number>> columns(final seo.spider.results.id1801461608 results,
                                                          final uk.co.mivotor.seospider.N.id247932021 config) {
        // The first column uses id1193039905 cells with the id499292051::id1986286646 wrapper, and
        // all eight others share id1432038781 cells with the id142006137 wrapper. The list comes
        // from List.of, so it cannot be modified.
        return List.of(id499292051.id1986286646("overviewpanel.segments.column.percentage_segmented",
                                                                 (x) -> id499292051.id1986286646(x, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1193039905::new,
                                                                 id499292051::id1986286646),
                       id499292051.id1986286646("indexability.indexable",
                                                                 (x) -> id499292051.id142006137(x, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137),
                       id499292051.id1986286646("indexability.non_indexable",
                                                                 (x) -> id499292051.id185793919(x, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137),
                       id499292051.id1986286646("overviewpanel.segments.column.issues",
                                                                 (x) -> id499292051.id406866189(x, config, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137),
                       id499292051.id1986286646("overviewpanel.segments.column.warnings",
                                                                 (x) -> id499292051.id(x, config, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137),
                       id499292051.id1986286646("overviewpanel.segments.column.opportunities",
                                                                 (x) -> id499292051.id234677204(x, config, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137),
                       id499292051.id1986286646("issue.priority.high",
                                                                 (x) -> id499292051.id1491090013(x, config, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137),
                       id499292051.id1986286646("issue.priority.medium",
                                                                 (x) -> id499292051.id1702790497(x, config, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137),
                       id499292051.id1986286646("issue.priority.low",
                                                                 (x) -> id499292051.id896187477(x, config, results),
                                                                 uk.co.mivotor.ui.crawloverview.a.id1432038781::new,
                                                                 id499292051::id142006137));
    }

}

/**
 * Has the same nine headers in the same order as SegmentColumns, but takes CrawlSessionResults and
 * LimitsManager and uses PercentageTableCell for the first column and NumberTableCell for the
 * rest.
 */
final class SegmentColumnList {

	/**
	 * The returned list comes from List.of, so a caller that wants to add columns has to copy it
	 * first.
	 */
	static List<TableColumn<SegmentInfo, Number>> build(final seo.spider.results.CrawlSessionResults results,
														final uk.co.mivotor.seospider.dispatch.LimitsManager config) {
		// The six issue-type and priority columns call different id499292051 methods here than
		// SegmentColumns does for the same headers, so when comparing the two builders, match
		// columns by header key, not by method name.
		return List.of(
				id499292051.id1986286646("overviewpanel.segments.column.percentage_segmented",
												info -> id499292051.id1986286646(info, results),
												uk.co.mivotor.ui.crawloverview.cells.PercentageTableCell::new,
														 id499292051::id1986286646),

				id499292051.id1986286646("indexability.indexable",
												info -> id499292051.id142006137(info, results),
												uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new,
														 id499292051::id142006137),
				id499292051.id1986286646("indexability.non_indexable",
												info -> id499292051.id185793919(info, results),
												uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new,
														 id499292051::id142006137),

				id499292051.id1986286646("overviewpanel.segments.column.issues",
												info -> id499292051.id1986286646(info, config, results),
												uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new, id499292051::id142006137),
				id499292051.id1986286646("overviewpanel.segments.column.warnings",
												info -> id499292051.id142006137(info, config, results),
												uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new, id499292051::id142006137),
				id499292051.id1986286646("overviewpanel.segments.column.opportunities",
												info -> id499292051.id185793919(info, config, results),
												uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new, id499292051::id142006137),

				id499292051.id1986286646("issue.priority.high",
										   info -> id499292051.id1434253325(info, config, results),
										   uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new, id499292051::id142006137),
				id499292051.id1986286646("issue.priority.medium",
										   info -> id499292051.id247932021(info, config, results),
										   uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new, id499292051::id142006137),
				id499292051.id1986286646("issue.priority.low",
										   info -> id499292051.id499292051(info, config, results),
										   uk.co.mivotor.ui.crawloverview.issues.NumberTableCell::new, id499292051::id142006137)
		);
	}

}

/**
 * Column factory and per-segment count helpers for the segments
 * table.
 */
final class SegmentColumnSupport {

    /**
     * @param key    the localisation key for the header.
     * @param source produces the value for a row's segment.
     * @param cell   optional; {@code null} leaves the default
     *               cell.
     * @param field  wraps the produced number as the cell's
     *               observable value.
     */
    static TableColumn<SegmentInfo, Number> column(
            String key,
            id1491090013 source,
            Supplier<TableCell<SegmentInfo, Number>> cell,
            Function<Number, ObservableValue<Number>> field) {
        // The header string is translated once, at construction, and is fixed after that.
        TableColumn<SegmentInfo, Number> c = new TableColumn<>(
                uk.co.mivotor.seospider.i18n.Messages.translate(key));
        // For each row, this calls source.produce with the row's SegmentInfo and passes the
        // resulting Number to field, which creates a new observable value on every request.
        c.setCellValueFactory(cdf -> field.apply(source.produce(cdf.getValue())));
        if (cell != null) {
            // The table calls this factory for each cell it creates, so cell should return a new
            // TableCell on each get() and never share one instance.
            c.setCellFactory(t -> cell.get());
        }
        return c;
    }

    /**
     * Issue counts for a segment, by issue type or by
     * priority.
     */
    static int issues(SegmentInfo s, uk.co.mivotor.seospider.dispatch.LimitsManager k,
                      seo.spider.results.CrawlSessionResults r) {
        // Issues, warnings and opportunities differ only in the IssueType they pass to
        // countByType; this one passes ISSUE.
        return countByType(s, k, uk.co.mivotor.seospider.issues.IssueType.ISSUE, r);
    }

    static int warnings(SegmentInfo s, uk.co.mivotor.seospider.dispatch.LimitsManager k,
                        seo.spider.results.CrawlSessionResults r) {
        return countByType(s, k, uk.co.mivotor.seospider.issues.IssueType.WARNING, r);
    }

    static int opportunities(SegmentInfo s, uk.co.mivotor.seospider.dispatch.LimitsManager k,
                             seo.spider.results.CrawlSessionResults r) {
        return countByType(s, k, uk.co.mivotor.seospider.issues.IssueType.OPPORTUNITY, r);
    }

    /**
     * The three warning variants go through countWarningsByType, which calls id142006137 rather
     * than id1986286646 on the same looked-up object.
     */
    static int warningIssues(SegmentInfo s, uk.co.mivotor.seospider.dispatch.LimitsManager k,
                             seo.spider.results.CrawlSessionResults r) {
        return countWarningsByType(s, k, uk.co.mivotor.seospider.issues.IssueType.ISSUE, r);
    }

    static int warningWarnings(SegmentInfo s, uk.co.mivotor.seospider.dispatch.LimitsManager k,
                               seo.spider.results.CrawlSessionResults r) {
        return countWarningsByType(s, k, uk.co.mivotor.seospider.issues.IssueType.WARNING, r);
    }

    static int opportunityWarnings(SegmentInfo s, uk.co.mivotor.seospider.dispatch.LimitsManager k,
                                   seo.spider.results.CrawlSessionResults r) {
        return countWarningsByType(s, k, uk.co.mivotor.seospider.issues.IssueType.OPPORTUNITY, r);
    }

    /**
     * These mirror the type helpers, passing HIGH, MEDIUM or LOW to countByPriority.
     */
    static int highIssues(SegmentInfo s, uk.co.mivotor.seospider.dispatch.LimitsManager k,
                          seo.spider.results.CrawlSessionResults r) {
        return countByPriority(s, k, uk.co.mivotor.seospider.issues.IssuePriority.HIGH, r);
    }

    static int mediumIssues(SegmentInfo s, uk.co.mivotor.seospider.dispatch.LimitsManager k,
                            seo.spider.results.CrawlSessionResults r) {
        return countByPriority(s, k, uk.co.mivotor.seospider.issues.IssuePriority.MEDIUM, r);
    }

    static int lowIssues(SegmentInfo s, uk.co.mivotor.seospider.dispatch.LimitsManager k,
                         seo.spider.results.CrawlSessionResults r) {
        return countByPriority(s, k, uk.co.mivotor.seospider.issues.IssuePriority.LOW, r);
    }

    /**
     * Passes the same three priorities through countWarningsByPriority, which uses id142006137.
     */
    static int highWarnings(SegmentInfo s, uk.co.mivotor.seospider.dispatch.LimitsManager k,
                            seo.spider.results.CrawlSessionResults r) {
        return countWarningsByPriority(s, k, uk.co.mivotor.seospider.issues.IssuePriority.HIGH, r);
    }

    static int mediumWarnings(SegmentInfo s, uk.co.mivotor.seospider.dispatch.LimitsManager k,
                              seo.spider.results.CrawlSessionResults r) {
        return countWarningsByPriority(s, k, uk.co.mivotor.seospider.issues.IssuePriority.MEDIUM, r);
    }

    static int lowWarnings(SegmentInfo s, uk.co.mivotor.seospider.dispatch.LimitsManager k,
                           seo.spider.results.CrawlSessionResults r) {
        return countWarningsByPriority(s, k, uk.co.mivotor.seospider.issues.IssuePriority.LOW, r);
    }

    /**
     * The total comes from the constant 1 as the first argument, and the segment's own count from
     * segment.id1986286646(). For example, 25 URLs out of 200 gives 25 / 200.0 * 100 = 12.5.
     */
    static double percentage(SegmentInfo segment, seo.spider.results.CrawlSessionResults results) {
        int totalUrls = results.id1986286646(1, CrawlDiffType.CURRENT);
        int currentUrls = results.id1986286646(segment.id1986286646(), CrawlDiffType.CURRENT);
        // The zero check returns 0.0 instead of dividing, since 0 / 0.0 gives NaN and a non-zero
        // count over 0.0 gives Infinity. The cast makes the division double, so 25 / 200 gives
        // 0.125 rather than the int result 0.
        return totalUrls == 0 ? 0.0 : currentUrls / (double) totalUrls * 100.0;
    }

    /**
     * urlCount and urlTotal both fetch the object from id995128248() for results.id1801461608()
     * and find the segment's entry in it. urlCount then reads id142006137() and urlTotal reads
     * id185793919().
     */
    static int urlCount(SegmentInfo segment, seo.spider.results.CrawlSessionResults results) {
        var urlInfo = results.id1986286646(results.id1801461608()).id995128248();
        return urlInfo.id142006137(segment.id1986286646()).id142006137();
    }

    static int urlTotal(SegmentInfo segment, seo.spider.results.CrawlSessionResults results) {
        var urlInfo = results.id1986286646(results.id1801461608()).id995128248();
        return urlInfo.id142006137(segment.id1986286646()).id185793919();
    }

    /**
     * Intended as the field argument of column: doubleProperty keeps fractions, while intProperty
     * truncates them through intValue, so 12.5 becomes 12.
     */
    static ObservableValue<Number> doubleProperty(Number value) {
        return new SimpleDoubleProperty(value.doubleValue());
    }

    static ObservableValue<Number> intProperty(Number value) {
        return new SimpleIntegerProperty(value.intValue());
    }

    /**
     * Each private counter looks up a fresh object from kind for results.id1801461608() on every
     * call and then queries it by the segment's id1986286646() value, so nothing is cached between
     * cells.
     */
    private static int countByType(SegmentInfo segment, uk.co.mivotor.seospider.dispatch.LimitsManager kind,
                          uk.co.mivotor.seospider.issues.IssueType type,
                          seo.spider.results.CrawlSessionResults results) {
        return kind.id1986286646(results.id1801461608())
                .id1986286646(segment.id1986286646(), type);
    }

    /**
     * Queries the same object as countByType, but through id142006137.
     */
    private static int countWarningsByType(SegmentInfo segment, uk.co.mivotor.seospider.dispatch.LimitsManager kind,
                                  uk.co.mivotor.seospider.issues.IssueType type,
                                  seo.spider.results.CrawlSessionResults results) {
        return kind.id1986286646(results.id1801461608())
                .id142006137(segment.id1986286646(), type);
    }

    /**
     * Follows the same lookup as countByType but is keyed by IssuePriority instead of IssueType.
     */
    private static int countByPriority(SegmentInfo segment, uk.co.mivotor.seospider.dispatch.LimitsManager kind,
                          uk.co.mivotor.seospider.issues.IssuePriority priority,
                          seo.spider.results.CrawlSessionResults results) {
        return kind.id1986286646(results.id1801461608())
                .id1986286646(segment.id1986286646(), priority);
    }

    /**
     * Combines the priority key with the id142006137 query used by the warning variants.
     */
    private static int countWarningsByPriority(SegmentInfo segment, uk.co.mivotor.seospider.dispatch.LimitsManager kind,
                                      uk.co.mivotor.seospider.issues.IssuePriority priority,
                                      seo.spider.results.CrawlSessionResults results) {
        return kind.id1986286646(results.id1801461608())
                .id142006137(segment.id1986286646(), priority);
    }
}
