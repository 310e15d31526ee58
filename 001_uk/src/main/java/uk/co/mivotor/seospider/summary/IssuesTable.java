/*
 * Renders the crawl's issues as an HTML table with one row per issue giving its name, type,
 * priority, occurrence count and a percentage. A private instance only gathers the sorted issue
 * list and keeps the results. render creates that instance and writes a translated header row.
 * Then, for each issue, it looks up the current filter result and the tab row count for that
 * issue's filter key to compute the percentage.
 */
package uk.co.mivotor.seospider.summary;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class IssuesTable {

    private List<Issue> issues;
    private CrawlSessionResults results;

    private IssuesTable(CrawlSessionResults crawlResults) {
        this.results = crawlResults;
        // The manager is closed as soon as the issue list is fetched; render later reads only the
        // list and the results.
        try (LimitsManager limitsManager = LimitsManager.createSynchronous(results)) {
            issues = limitsManager.limitsFor(DiffType.CRAWL).getItems(1);
            // Sorts the list in place, first by the natural order of priority, then by occurrences
            // highest first, so two issues of equal priority with 40 and 12 occurrences appear as
            // 40 then 12.
            issues.sort(Comparator
                    .comparing(Issue::getPriority)
                    .thenComparing(Issue::getOccurrences, Comparator.reverseOrder()));
        }
    }

    public static String render(CrawlSessionResults results) {
        IssuesTable table = new IssuesTable(results);
        StringBuilder html = new StringBuilder();

        html.append("<table class=\"issues-table\">")
                .append(String.format("""
                                <tr>
                                    <th>%s</th>
                                    <th>%s</th>
                                    <th>%s</th>
                                    <th>%s</th>
                                    <th>%s</th>
                                </tr>
                                """,
                        Messages.translate("overviewpanel.issues.issue_name"),
                        Messages.translate("overviewpanel.issues.issue_type"),
                        Messages.translate("overviewpanel.issues.issue_priority"),
                        Messages.translate("overviewpanel.issues.urls"),
                        Messages.translate("overviewpanel.issues.percent_of_total")));

        for (Issue issue : table.issues) {
            UrlListView currentUrls = table.results.getFilterResult(
                    1,
                    CrawlDiffType.CURRENT,
                    issue.getFilterKey());
            // Row count of the issue's tab under the same filter key, compared with the current
            // URL count to form the percentage.
            int filterRowCount = table.results.getTab(issue.getFilterKey().getTab())
                    .getRowCount(1, CrawlDiffType.CURRENT, issue.getFilterKey());
            int currentCount = currentUrls.size();
            // The percentage divides the current URL count by the larger of that count and the tab
            // row count, so the denominator is never below the numerator: 30 URLs with 120 rows
            // gives 30 over 120, while 30 URLs with 10 rows gives 30 over 30. %% prints a literal
            // percent sign, and only the issue detail is HTML-escaped.
            html.append(String.format("""
                            <tr>
                              <td>%s</td>
                              <td class="%s">%s</td>
                              <td class="%s">%s</td>
                              <td class="number">%s</td>
                              <td class="number">%s%%</td>
                            </tr>
                            """,
                    StringEscapeUtils.escapeHtml4(issue.getDetail()),
                    switch (issue.getType()) {
                        // A switch expression with no default must cover every enum constant, so a
                        // new issue type needs a case here or this does not compile.
                        case ISSUE -> "status-icon iss";
                        case WARNING -> "status-icon wrn";
                        case OPPORTUNITY -> "status-icon opt";
                    },
                    issue.getType().getLocalizedName(),
                    switch (issue.getPriority()) {
                        // The same rule holds for priorities; each case picks the CSS class pair
                        // for the priority cell.
                        case HIGH -> "priority-icon hgh";
                        case MEDIUM -> "priority-icon med";
                        case LOW -> "priority-icon low";
                    },
                    issue.getPriority().getLocalizedName(),
                    issue.getOccurrences(),
                    PercentageUtils
                            .percentage((double) currentCount,
                                    (double) Math.max(currentCount, filterRowCount))
            ));

        }
        // With no issues, the table holds only the header row.
        html.append("</table>");
        return html.toString();
    }
}
