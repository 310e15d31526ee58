/*
 * Renders every filter row from a LimitsManager as one row of an HTML comparison table with ten
 * localized column headings. Each build call creates a new instance, whose constructor opens a
 * LimitsManager, takes and sorts its rows, and closes it before any HTML is written. Issue names
 * are HTML-escaped. The type and priority cells get icon classes chosen by enum constant, and the
 * change cell and the last four count cells get their styling from DiffFormatter.
 */
package uk.co.mivotor.seospider.summary;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.i18n.Messages;

final class IssuesTable2 {

    private List<FilterSummary> issues;

    private IssuesTable2(CrawlSessionResults session) {
        try (LimitsManager lm = LimitsManager.createSynchronous(session)) {
            // The list from getRows is sorted in place, so it must be modifiable; the field keeps
            // it after the manager is closed.
            this.issues = lm.getRows();
            // Rows are grouped by item kind in its natural order, and within a kind the larger
            // primary count comes first; e.g. two HIGH rows with 40 and 7 list 40 before 7.
            this.issues.sort(
                    Comparator
                            .comparing(FilterSummary::getItemKind)
                            .thenComparing(FilterSummary::getPrimaryCount, Comparator.reverseOrder())
            );
        }
    }

    static String build(CrawlSessionResults session) {
        IssuesTable2 table = new IssuesTable2(session);
        StringBuilder sb = new StringBuilder();
        sb.append("<table class=\"diff-issues-table\">")
                .append(
                        String.format(
                                "<tr>\n"
                                        + "    <th>%s</th>\n"
                                        + "    <th>%s</th>\n"
                                        + "    <th>%s</th>\n"
                                        + "    <th>%s</th>\n"
                                        + "    <th>%s</th>\n"
                                        + "    <th>%s</th>\n"
                                        + "    <th>%s</th>\n"
                                        + "    <th>%s</th>\n"
                                        + "    <th>%s</th>\n"
                                        + "    <th>%s</th>\n"
                                        + "</tr>\n",
                                Messages.translate("overviewpanel.issues.issue_name"),
                                Messages.translate("overviewpanel.issues.issue_type"),
                                Messages.translate("overviewpanel.issues.issue_priority"),
                                Messages.translate("overviewpanel.issues.current_urls"),
                                Messages.translate("overviewpanel.issues.previous_urls"),
                                Messages.translate("overviewpanel.issues.change"),
                                Messages.translate("overviewpanel.issues.added"),
                                Messages.translate("overviewpanel.issues.new"),
                                Messages.translate("overviewpanel.issues.removed"),
                                Messages.translate("overviewpanel.issues.missing")
                        )
                );
        // Each row fills sixteen placeholders in the column order of the ten headings, so a
        // misplaced argument shifts every later cell.
        for (FilterSummary issue : table.issues) {
            sb.append(
                    String.format(
                            """
                                    <tr>
                                      <td>%s</td>
                                      <td class="%s">%s</td>
                                      <td class="%s">%s</td>
                                      <td class="number">%s</td>
                                      <td class="number">%s</td>
                                      <td style="text-align:right">%s</td>
                                      <td class="%s">%s</td>
                                      <td class="%s">%s</td>
                                      <td class="%s">%s</td>
                                      <td class="%s">%s</td>
                                    </tr>
                                    """,
                            StringEscapeUtils.escapeHtml4(issue.getName()),
                            switch (issue.getItemType()) {
                                // These switch expressions have no default, so they must name
                                // every constant of the item type and item kind enums; adding a
                                // constant stops compilation until a case is added here.
                                case WARNING -> "status-icon wrn";
                                case ISSUE -> "status-icon iss";
                                case OPPORTUNITY -> "status-icon opt";
                            },
                            issue.getItemType().getLocalizedName(),
                            switch (issue.getItemKind()) {
                                case HIGH -> "priority-icon hgh";
                                case MEDIUM -> "priority-icon med";
                                case LOW -> "priority-icon low";
                            },
                            issue.getItemKind().getLocalizedName(),
                            String.valueOf(issue.getPrimaryCount()),
                            String.valueOf(issue.getFallbackCount()),
                            DiffFormatter.spanForChange(issue.getPrimaryCount(), issue.getFallbackCount()),
                            DiffFormatter.badIfPositive(issue.getOkCount()),
                            String.valueOf(issue.getOkCount()),
                            DiffFormatter.badIfPositive(issue.getWarnCount()),
                            String.valueOf(issue.getWarnCount()),
                            DiffFormatter.goodIfPositive(issue.getErrorCount()),
                            String.valueOf(issue.getErrorCount()),
                            DiffFormatter.goodIfPositive(issue.getTotalCount()),
                            String.valueOf(issue.getTotalCount())
                    )
            );
        }
        // Only the table element is produced, with no surrounding document.
        sb.append("</table>");
        return sb.toString();
    }
}
