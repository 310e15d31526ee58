/*
 * Writes one table comparing issues between the current and previous crawl. A translated heading
 * row comes first, then one row for each issue taken from a summary object built from the query
 * factory. When the factory supplies a filter value, only issues whose matching field is that same
 * instance are written. The summary is closed when the loop ends, including when writing fails.
 */
package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.ReportWriter;
import java.util.List;
import java.util.Objects;

import seo.spider.config.SegmentInfo;

/** Exports a summary of the differences in issues between the current and previous crawl */
final class IssuesDiffSummaryReport extends ReportExporter<id438774257> {

  IssuesDiffSummaryReport(final id438774257 queryFactory) {
    super(
        uk.co.mivotor.seospider.i18n.Messages.translate("report.issues_diff_summary.report_name"),
        queryFactory);
  }

  @Override
  protected final void id1986286646(
      @SuppressWarnings("unused") final SegmentInfo segment,
      final uk.co.mivotor.utils.export.ReportWriter file) {
    // Fourteen headings. Their count and order must match the values listed in the row below, or
    // columns will shift.
    file.writeRow(
        List.of(
            uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.issues.issue_name"),
            uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.issues.issue_type"),
            uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.issues.issue_priority"),
            uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.issues.current_urls"),
            uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.issues.previous_urls"),
            uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.issues.change"),
            uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.issues.percent_change"),
            uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.issues.added"),
            uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.issues.new"),
            uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.issues.removed"),
            uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.issues.missing"),
            uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.issues.description.title"),
            uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.issues.howtofix.title"),
            uk.co.mivotor.seospider.i18n.Messages.translate("report.accessibility.heading.help_url")));

    final var issueDiffSummary =
        uk.co.mivotor.seospider.dispatch.LimitsManager.id1986286646(id185793919_2.id406866189());
    // The try-with-resources header names the existing variable, so the summary must be
    // AutoCloseable, and it is closed even if a row write throws.
    try (issueDiffSummary) {
      for (final var issue : issueDiffSummary.id1986286646()) {
        // A null filter writes every issue. Otherwise the test uses ==, so an equal but distinct
        // object does not match.
        if (id185793919_2.id499292051() == null
            || issue.id185793919() == id185793919_2.id499292051()) {
          // List.of rejects null elements, so the first thirteen accessors must not return null,
          // and only the last one falls back to an empty string.
          file.id142006137(
              List.of(
                  issue.id142006137(),
                  issue.id185793919().id1986286646(),
                  issue.id406866189().id1986286646(),
                  issue.id499292051(),
                  issue.id1491090013(),
                  issue.id995128248(),
                  issue.id284993349(),
                  issue.id1702790497(),
                  issue.id896187477(),
                  issue.id945878610(),
                  issue.id2017611188(),
                  issue.id(),
                  issue.id234677204(),
                  Objects.requireNonNullElse(issue.id1434253325(), "")));
        }
        // Runs once for every issue, whether it was written or skipped by the filter.
        id185793919(file);
      }
    }
  }
}
