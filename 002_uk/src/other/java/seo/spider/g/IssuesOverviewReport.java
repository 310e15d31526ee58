/*
 * Produces one row per crawl issue, optionally limited to a single issue type. Each row gives the
 * issue's name, type, priority, affected URL count, share of the element's URLs, description, fix
 * advice and help link. Issues are read from the crawl table inside a results session that stays
 * open for the whole loop and closes when it ends.
 */
package seo.spider.g;

import java.util.List;
import java.util.Objects;

import seo.spider.config.SegmentInfo;

/**
 * Writes the data for the Issues Overview report.
 */
final class IssuesOverviewReport extends TypedReport<IssuesOverviewSource> {

  IssuesOverviewReport(IssuesOverviewSource source) {
    super(Strings.get("report.issues_overview.report_name"), source);
  }

  @Override
  protected final void writeRows(SegmentInfo segment, Table table) {
    table.setHeader(
        List.of(
            Strings.get("overviewpanel.issues.issue_name"),
            Strings.get("overviewpanel.issues.issue_type"),
            Strings.get("overviewpanel.issues.issue_priority"),
            Strings.get("overviewpanel.issues.urls"),
            Strings.get("overviewpanel.issues.percent_of_total"),
            Strings.get("overviewpanel.issues.description.title"),
            Strings.get("overviewpanel.issues.howtofix.title"),
            Strings.get("report.accessibility.heading.help_url")));

    // Progress advances once for the header and once for every issue record, including records the
    // type filter skips.
    advance(table);

    try (final ResultsSession resultsSession = ResultsSession.open(source.getResultStore())) {
      for (final IssueRecord issue : resultsSession.getTable(ResultTables.CRAWL).query(
          source.getResultStore().getCrawlId())) {

        // A null issue type on the source means every type is reported.
        if (source.getIssueType() == null || issue.getType() == source.getIssueType()) {

          final String name = issue.getName();
          final String type = issue.getType().getName();
          final String priority = issue.getPriority().getName();
          // The URL count cell comes from the issue record itself, while the percentage below is
          // computed from a fresh query.
          final Integer urlsAffected = issue.getCount();

          final PageList pages =
              source.getResultStore().query(source.getResultStore().getCrawlId(), SeoElementVersion.CURRENT,
                  issue.getFilterKey());

          final SeoElement seoElement = source.getResultStore().getElement(issue.getFilterKey().getElementType());
          final int totalUrls = seoElement.count(source.getResultStore().getCrawlId(), SeoElementVersion.CURRENT, issue.getFilterKey());

          // Taking the larger of the two keeps the base no smaller than the matched page count.
          // For example, 30 matched pages against an element count of 20 uses 30.
          final int percentageBase = Math.max(pages.size(), totalUrls);

          final double percentageTotal = Percentages.percent(pages.size(), percentageBase);

          final String desc = issue.getDescription();
          final String howToFix = issue.getHowToFix();
          // A missing help URL becomes an empty cell.
          final String help = Objects.requireNonNullElse(issue.getHelpUrl(), "");

          table.addRow(List.of(name, type, priority, urlsAffected, percentageTotal, desc, howToFix, help));
        }

        advance(table);
      }
    }
  }
}
