/*
 * Exports one row per issue statistic, holding its current and previous URL counts and how they
 * changed, under a translated fourteen-column header. Statistics come from a manager opened with
 * createSynchronous over the report store, which the try block closes after the loop. When the
 * report's issue type is set, only statistics of that type are written.
 */
package seo.spider.reports;

import java.util.List;
import java.util.Objects;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.IssueStat;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.utils.export.ReportWriter;

final class IssuesDiffSummary extends seo.spider.reports.ReportWriter<ConfigExportTask>
{
  IssuesDiffSummary(ConfigExportTask configExportTask)
  {
    super(Messages.translate("report.issues_diff_summary.report_name"), configExportTask);
  }

  @Override
  protected final void generate(SegmentInfo si, ReportWriter rw)
  {
    // Header order must match the order of cells appended below, column for column.
    rw.writeRow(List.of(
      Messages.translate("overviewpanel.issues.issue_name"),
      Messages.translate("overviewpanel.issues.issue_type"),
      Messages.translate("overviewpanel.issues.issue_priority"),
      Messages.translate("overviewpanel.issues.current_urls"),
      Messages.translate("overviewpanel.issues.previous_urls"),
      Messages.translate("overviewpanel.issues.change"),
      Messages.translate("overviewpanel.issues.percent_change"),
      Messages.translate("overviewpanel.issues.added"),
      Messages.translate("overviewpanel.issues.new"),
      Messages.translate("overviewpanel.issues.removed"),
      Messages.translate("overviewpanel.issues.missing"),
      Messages.translate("overviewpanel.issues.description.title"),
      Messages.translate("overviewpanel.issues.howtofix.title"),
      Messages.translate("report.accessibility.heading.help_url")));

    try (LimitsManager statsManager = LimitsManager.createSynchronous(report.getStore())) {
      for (IssueStat issueStat : statsManager.getRows()) {
        // a null issue type means all types are exported
        if (report.getIssueType() == null || issueStat.getType() == report.getIssueType()) {
          // A missing help URL is written as an empty cell, so every row keeps fourteen cells.
          rw.appendRow(List.of(
            issueStat.getName(),
            issueStat.getType().getLabel(),
            issueStat.getPriority().getLabel(),
            issueStat.getCurrentUrls(),
            issueStat.getPreviousUrls(),
            issueStat.getChange(),
            issueStat.getPercentChange(),
            issueStat.getAdded(),
            issueStat.getNew(),
            issueStat.getRemoved(),
            issueStat.getMissing(),
            issueStat.getDescription(),
            issueStat.getHowToFix(),
            Objects.requireNonNullElse(issueStat.getHelpUrl(), "")));
        }

        // This runs for every statistic, including those skipped by the type test, so each one
        // adds a blank row.
        writeBlankRow(rw);
      }
    }
  }
}
