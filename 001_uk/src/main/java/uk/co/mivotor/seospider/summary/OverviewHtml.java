/*
 * Renders the comparison overview as one eight-column HTML table with a label, the current and
 * previous values, a change cell, and added, new, removed and missing counts. The private
 * constructor reads every filter summary from a synchronous LimitsManager and tallies, per issue
 * type, how many filters have a positive ok, warn, error and total count. render then writes
 * descriptive rows from the two CrawlSummary objects and count rows from each side's session stats
 * and the internal HTML filter results. Last come one row each for issues, warnings and
 * opportunities, which formatRow builds from the summary counts and those tallies.
 */
package uk.co.mivotor.seospider.summary;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.IssueType;

/**
 * All state is built by the private constructor and read only inside render, so instances never
 * leave this class.
 */
final class OverviewHtml {

    /**
     * tallyFor reads this for an issue type absent from the tallies, so a type with no rows gets
     * zeros in all four fields.
     */
    private static final CountTotals ZERO_TALLY = new CountTotals(0, 0, 0, 0);

    private final CrawlSessionResults results;
    private final CrawlSummary current;
    private final CrawlSummary previous;
    /**
     * Per-type tallies in CountQuad form, set once in the constructor while the manager is open.
     */
    private SeverityCounts severity;

    private OverviewHtml(CrawlSessionResults results, CrawlSummary current,
            CrawlSummary previous) {
        this.results = results;
        // The manager only feeds the tallies and is closed before render reads the
        // CrawlSessionResults directly.
        try (LimitsManager limitsManager = LimitsManager.createSynchronous(results)) {
            // A type gets an entry only if at least one row carries it.
            Map<IssueType, CountTotals> tallies = new EnumMap<>(IssueType.class);
            for (FilterSummary summary : limitsManager.getRows()) {
                // Each row adds a 0-or-1 flag per count rather than the count itself, so the tally
                // counts filters, not URLs: a row with ok 5, warn 0, error 2 and total 7
                // contributes flags 1, 0, 1, 1. The first row of a type is stored as is, and later
                // rows are combined with CountTotals.plus.
                tallies.merge(summary.getItemType(),
                        new CountTotals(toFlag(summary.getOkCount()), toFlag(summary.getWarnCount()),
                                toFlag(summary.getErrorCount()), toFlag(summary.getTotalCount())),
                        CountTotals::plus);
            }
            // All three types are always filled, with ZERO_TALLY used for a type that has no rows.
            this.severity = new SeverityCounts(
                    tallyFor(IssueType.ISSUE, tallies),
                    tallyFor(IssueType.WARNING, tallies),
                    tallyFor(IssueType.OPPORTUNITY, tallies));
        }
        // These summaries feed the name, mode, start URL, duration, URL count and issue total
        // rows.
        this.current = current;
        this.previous = previous;
    }

    /**
     * Row order is fixed: header, four descriptive rows, URL count, indexable, non-indexable,
     * internal HTML, then issues, warnings and opportunities. Every row has eight cells to match
     * the header, and unused cells are left empty.
     */
    static String render(CrawlSessionResults results, CrawlSummary current, CrawlSummary previous) {
        OverviewHtml overview = new OverviewHtml(results, current, previous);
        // Descriptive values go through String.valueOf before escapeHtml4, so a null first URL or
        // start URL list prints as the text null; the duration row's trailing empty argument is
        // ignored by String.format because that row has only three placeholders.
        StringBuilder html = new StringBuilder();

        // Opening
        html.append("<table class=\"overview-table\">")
                .append(String.format("""
                                <tr>
                                    <th></th>
                                    <th>%s</th>
                                    <th>%s</th>
                                    <th>%s</th>
                                    <th>%s</th>
                                    <th>%s</th>
                                    <th>%s</th>
                                    <th>%s</th>
                                </tr>
                                """,
                        Messages.translate("overviewpanel.issues.current_urls"),
                        Messages.translate("overviewpanel.issues.previous_urls"),
                        Messages.translate("overviewpanel.issues.change"),
                        Messages.translate("overviewpanel.issues.added"),
                        Messages.translate("overviewpanel.issues.new"),
                        Messages.translate("overviewpanel.issues.removed"),
                        Messages.translate("overviewpanel.issues.missing")))
                .append(String.format("""
                                <tr>
                                    <td>%s</td>
                                    <td>%s</td>
                                    <td>%s</td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                </tr>
                                """,
                        Messages.translate("notification.email.content.crawl_name"),
                        StringEscapeUtils.escapeHtml4(String.valueOf(overview.current.getFirstUrl())),
                        StringEscapeUtils.escapeHtml4(String.valueOf(overview.previous.getFirstUrl()))))
                .append(String.format("""
                                <tr>
                                    <td>%s</td>
                                    <td>%s</td>
                                    <td>%s</td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                </tr>
                                """,
                        Messages.translate("notification.email.content.crawl_mode"),
                        overview.current.getMode().getLocalizedName(),
                        overview.previous.getMode().getLocalizedName()))
                .append(String.format("""
                                <tr>
                                    <td>%s</td>
                                    <td>%s</td>
                                    <td>%s</td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                </tr>
                                """,
                        Messages.translate("notification.email.content.start_urls"),
                        StringEscapeUtils.escapeHtml4(String.valueOf(overview.current.getStartUrls())),
                        StringEscapeUtils.escapeHtml4(String.valueOf(overview.previous.getStartUrls()))))
                .append(String.format("""
                                <tr>
                                    <td>%s</td>
                                    <td>%s</td>
                                    <td>%s</td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                </tr>
                                """,
                        Messages.translate("notification.email.content.crawl_duration"),
                        overview.current.getDuration().toHoursMinutesSeconds(),
                        overview.previous.getDuration().toHoursMinutesSeconds(),
                        ""))
                .append(String.format("""
                                <tr>
                                    <td>%s</td>
                                    <td class="number">%s</td>
                                    <td class="number">%s</td>
                                    <td style="text-align:right">%s</td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                </tr>
                                """,
                        Messages.translate("notification.email.content.urls_crawled"),
                        overview.current.getUrlCount(),
                        overview.previous.getUrlCount(),
                        DiffFormatter.spanForInvertedChange(overview.current.getUrlCount(), overview.previous.getUrlCount())));

        // Segment 1 (all URLs) of each side's stats gives the indexable and non-indexable counts.
        int currentIndexable = overview.results.getSession(DiffType.DIFF_CURRENT)
                .getStats().getSegmentOverview(1).getIndexable();
        int previousIndexable = overview.results.getSession(DiffType.DIFF_PREVIOUS)
                .getStats().getSegmentOverview(1).getIndexable();
        // As in the URL count row, spanForInvertedChange gets the current value first; the four
        // comparison cells stay empty for the indexable rows.
        html.append(String.format("""
                                <tr>
                                    <td>%s</td>
                                    <td class="number">%s</td>
                                    <td class="number">%s</td>
                                    <td style="text-align:right">%s</td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                </tr>
                                """,
                        Messages.translate("notification.email.content.tot_internal_indexable"),
                        currentIndexable,
                        previousIndexable,
                        DiffFormatter.spanForInvertedChange(currentIndexable, previousIndexable)));

        // Taken from the same segment 1 overview of each session as the indexable counts.
        int currentNonIndexable = overview.results.getSession(DiffType.DIFF_CURRENT).getStats().getSegmentOverview(1)
                .getNonIndexable();
        int previousNonIndexable = overview.results.getSession(DiffType.DIFF_PREVIOUS).getStats().getSegmentOverview(1)
                .getNonIndexable();
        html.append(String.format("""
                                <tr>
                                    <td>%s</td>
                                    <td class="number">%s</td>
                                    <td class="number">%s</td>
                                    <td style="text-align:right">%s</td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                    <td></td>
                                </tr>
                                """,
                        Messages.translate("notification.email.content.tot_internal_non_indexable"),
                        currentNonIndexable,
                        previousNonIndexable,
                        DiffFormatter.spanForInvertedChange(currentNonIndexable, previousNonIndexable)));

        // Six sizes of the INTERNAL_HTML filter result, one per CrawlDiffType, each with the same
        // leading argument 1 as the other filter lookups.
        int currentHtml = overview.results.getFilterResult(1, CrawlDiffType.CURRENT,
                SeoElementFilterKey.INTERNAL_HTML).size();
        int previousHtml = overview.results.getFilterResult(1, CrawlDiffType.PREVIOUS,
                SeoElementFilterKey.INTERNAL_HTML).size();
        int addedHtml = overview.results.getFilterResult(1, CrawlDiffType.ADDED,
                SeoElementFilterKey.INTERNAL_HTML).size();
        int newHtml = overview.results.getFilterResult(1, CrawlDiffType.NEW,
                SeoElementFilterKey.INTERNAL_HTML).size();
        int removedHtml = overview.results.getFilterResult(1, CrawlDiffType.REMOVED,
                SeoElementFilterKey.INTERNAL_HTML).size();
        int missingHtml = overview.results.getFilterResult(1, CrawlDiffType.MISSING,
                SeoElementFilterKey.INTERNAL_HTML).size();
        // This is the only row that fills all eight cells: added and new counts get a class from
        // goodIfPositive, and removed and missing counts get one from badIfPositive, each class
        // placed beside its count.
        html.append(String.format("""
                                <tr>
                                    <td>%s</td>
                                    <td class="number">%s</td>
                                    <td class="number">%s</td>
                                    <td style="text-align:right">%s</td>
                                    <td class="%s">%s</td>
                                    <td class="%s">%s</td>
                                    <td class="%s">%s</td>
                                    <td class="%s">%s</td>
                                </tr>
                                """,
                        Messages.translate("notification.email.content.tot_internal_html_urls"),
                        currentHtml,
                        previousHtml,
                        DiffFormatter.spanForInvertedChange(currentHtml, previousHtml),
                        DiffFormatter.goodIfPositive(addedHtml),
                        addedHtml,
                        DiffFormatter.goodIfPositive(newHtml),
                        newHtml,
                        DiffFormatter.badIfPositive(removedHtml),
                        removedHtml,
                        DiffFormatter.badIfPositive(missingHtml),
                        missingHtml));

        // Issues
        html.append(formatRow("notification.email.content.total_issues",
            overview.current.getIssueCounts().issues(),
            overview.previous.getIssueCounts().issues(),
            overview.severity.issues()));

        // Warnings
        html.append(formatRow("notification.email.content.total_warnings",
            overview.current.getIssueCounts().warnings(),
            overview.previous.getIssueCounts().warnings(),
            overview.severity.warnings()));

        // Opportunities
        html.append(formatRow("notification.email.content.total_opportunities",
            overview.current.getIssueCounts().opportunities(),
            overview.previous.getIssueCounts().opportunities(),
            overview.severity.opportunities()));

        // Ending
        html.append("</table>");

        // Returns only the table markup, with no surrounding document.
        return html.toString();
    }

    /**
     * Positive counts give 1 and anything else gives 0, so 37 gives 1 while 0 or -2 give 0; the
     * constructor uses this to count filters rather than URLs.
     */
    static int toFlag(int count) {
        return count > 0 ? 1 : 0;
    }

    /**
     * Reads the tally's error, ok, warn and nonPosCount, in that order, into a CountQuad.
     */
    private static CountQuad tallyFor(IssueType type, Map<IssueType, CountTotals> map) {
        var tally = map.getOrDefault(type, ZERO_TALLY);
        return new CountQuad(tally.error(), tally.ok(), tally.warn(), tally.nonPosCount());
    }

    /**
     * render passes the current summary's count as oldTotal and the previous summary's as
     * newTotal, so the second cell shows current and the third previous, matching the header, and
     * spanForChange receives them in that order. The four trailing cells come from the per-type
     * tally: statusCode and nonPosStatusCode under added and new with badIfPositive classes, and
     * pixelWidth and pixelHeight under removed and missing with goodIfPositive classes.
     */
    private static String formatRow(
            String labelKey,
            int oldTotal,
            int newTotal,
            CountQuad changeCount) {
        // Every value is converted to a string first, and the array is spread into the varargs so
        // each %s takes one value in list order.
        return String.format("""
                        <tr>
                            <td>%s</td>
                            <td class="number">%s</td>
                            <td class="number">%s</td>
                            <td style="text-align:right">%s</td>
                            <td class="%s">%s</td>
                            <td class="%s">%s</td>
                            <td class="%s">%s</td>
                            <td class="%s">%s</td>
                        </tr>
                        """,
                List.of(
                        Messages.translate(labelKey),
                        String.valueOf(oldTotal),
                        String.valueOf(newTotal),
                        DiffFormatter.spanForChange(oldTotal, newTotal),
                        DiffFormatter.badIfPositive(changeCount.statusCode()),
                        String.valueOf(changeCount.statusCode()),
                        DiffFormatter.badIfPositive(changeCount.nonPosStatusCode()),
                        String.valueOf(changeCount.nonPosStatusCode()),
                        DiffFormatter.goodIfPositive(changeCount.pixelWidth()),
                        String.valueOf(changeCount.pixelWidth()),
                        DiffFormatter.goodIfPositive(changeCount.pixelHeight()),
                        String.valueOf(changeCount.pixelHeight())
                )
                .toArray(String[]::new));
    }
}
