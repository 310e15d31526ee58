/*
 * Builds the overview table of the notification email as an HTML string of eleven two-cell rows,
 * each a translated label in a first-col cell beside a value. Five values come from the
 * CrawlSummary, three from the current session's statistics in the results, and three from the
 * summary's IssueCounts. The instance only pairs the two inputs for the length of one build call
 * and holds no other state.
 */
package uk.co.mivotor.seospider.summary;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.i18n.Messages;

public final class OverviewEmail {

    /**
     * Queried directly for the indexability and HTML URL counts, which the summary does not carry.
     */
    private final CrawlSessionResults results;
    /**
     * Source of the name, mode, start URLs, duration and URL count, and of the three issue totals.
     */
    private final CrawlSummary summary;

    /**
     * Private, so instances exist only inside build.
     */
    private OverviewEmail(CrawlSessionResults results, CrawlSummary summary) {
        this.results = results;
        this.summary = summary;
    }

    /**
     * Both arguments are dereferenced without null checks, so neither may be null. Rows appear in
     * the email in the order of the append calls below.
     */
    public static String build(CrawlSessionResults results, CrawlSummary summary) {
        OverviewEmail overview = new OverviewEmail(results, summary);
        StringBuilder sb = new StringBuilder();
        // Every row uses the same format string, with the label first and the value second. The
        // indexable and non-indexable rows read segment overview 1 of the DIFF_CURRENT session.
        // The HTML URL row counts the INTERNAL_HTML filter result for CrawlDiffType.CURRENT, with
        // the same first argument 1. These three rows therefore ignore the DiffType the summary
        // was built from, which ReportSummaryFactory sets to DiffType.CRAWL. The duration row
        // shows the performance monitor's average result as hours, minutes and seconds.
        sb.append("<table class=\"overview-table\">")
                .append(
                        String.format(
                                "<tr>\n    <td class=\"first-col\">%s</td>\n    <td>%s</td>\n</tr>\n",
                                Messages.translate("notification.email.content.crawl_name"),
                                overview.summary.getFirstUrl()
                        )
                )
                .append(
                        String.format(
                                "<tr>\n    <td class=\"first-col\">%s</td>\n    <td>%s</td>\n</tr>\n",
                                Messages.translate("notification.email.content.crawl_mode"),
                                overview.summary.getMode().getLocalizedName()
                        )
                )
                .append(
                        String.format(
                                "<tr>\n    <td class=\"first-col\">%s</td>\n    <td>%s</td>\n</tr>\n",
                                Messages.translate("notification.email.content.start_urls"),
                                overview.summary.getStartUrls()
                        )
                )
                .append(
                        String.format(
                                "<tr>\n    <td class=\"first-col\">%s</td>\n    <td>%s</td>\n</tr>\n",
                                Messages.translate("notification.email.content.crawl_duration"),
                                overview.summary.getDuration().toHoursMinutesSeconds()
                        )
                )
                .append(
                        String.format(
                                "<tr>\n    <td class=\"first-col\">%s</td>\n    <td>%s</td>\n</tr>\n",
                                Messages.translate("notification.email.content.urls_crawled"),
                                String.valueOf(overview.summary.getUrlCount())
                        )
                )
                .append(
                        String.format(
                                "<tr>\n    <td class=\"first-col\">%s</td>\n    <td>%s</td>\n</tr>\n",
                                Messages.translate("notification.email.content.tot_internal_indexable"),
                                String.valueOf(overview.results.getSession(DiffType.DIFF_CURRENT)
                                        .getStats()
                                        .getSegmentOverview(1)
                                        .getIndexable())
                        )
                )
                .append(
                        String.format(
                                "<tr>\n    <td class=\"first-col\">%s</td>\n    <td>%s</td>\n</tr>\n",
                                Messages.translate("notification.email.content.tot_internal_non_indexable"),
                                String.valueOf(overview.results.getSession(DiffType.DIFF_CURRENT)
                                        .getStats()
                                        .getSegmentOverview(1)
                                        .getNonIndexable())
                        )
                )
                .append(
                        String.format(
                                "<tr>\n    <td class=\"first-col\">%s</td>\n    <td>%s</td>\n</tr>\n",
                                Messages.translate("notification.email.content.tot_internal_html_urls"),
                                String.valueOf(overview.results.getFilterResult(
                                                1,
                                                CrawlDiffType.CURRENT,
                                                SeoElementFilterKey.INTERNAL_HTML
                                        )
                                        .size())
                        )
                )
                .append(
                        String.format(
                                "<tr>\n    <td class=\"first-col\">%s</td>\n    <td>%s</td>\n</tr>\n",
                                Messages.translate("notification.email.content.total_issues"),
                                String.valueOf(overview.summary.getIssueCounts().issues())
                        )
                )
                .append(
                        String.format(
                                "<tr>\n    <td class=\"first-col\">%s</td>\n    <td>%s</td>\n</tr>\n",
                                Messages.translate("notification.email.content.total_warnings"),
                                String.valueOf(overview.summary.getIssueCounts().warnings())
                        )
                )
                .append(
                        String.format(
                                "<tr>\n    <td class=\"first-col\">%s</td>\n    <td>%s</td>\n</tr>\n",
                                Messages.translate("notification.email.content.total_opportunities"),
                                String.valueOf(overview.summary.getIssueCounts().opportunities())
                        )
                )
                .append("</table>");
        // The result is the table element alone, with no surrounding document.
        return sb.toString();
    }
}
