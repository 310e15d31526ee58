/*
 * Builds a table of CSS resources with unused rules. Pages matched by the unused-CSS PageSpeed
 * filter are scanned, and each rule they report is folded into a CssRuleSummary keyed by the
 * resource URL. The summaries are then written one row each, ordered by how many pages reference
 * the resource. Progress advances once per scanned page and once per written row.
 */
package seo.spider.g;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.h.PageSpeedFilter;

/**
 * Writes the CSS coverage summary report.
 */
final class CssCoverageReport extends TypedReport<ReportContext> {

  CssCoverageReport(ReportContext source) {
    super(Strings.get("menu.report.css_coverage_summary"), source);
  }

  @Override
  protected final void writeRows(SegmentInfo segment, Table table) {
    table.setHeader(
        Arrays.asList(
            Strings.get("report.coverage.heading.resource"),
            Strings.get("report.coverage.heading.total_bytes"),
            Strings.get("report.coverage.heading.average_unused_bytes"),
            Strings.get("report.coverage.heading.average_unused_percentage"),
            Strings.get("report.coverage.heading.affected_urls"),
            Strings.get("report.coverage.heading.unused_urls")));

    // Only pages selected by the unused-CSS filter, narrowed by the context's page filter, are
    // scanned.
    final PageList pages = PageSpeedFilter.UNUSED_CSS_RULES.getQuery().execute(source.getResultStore(), source.getPageFilter());
    final Map<String, CssRuleSummary> summaries = new HashMap<>();

    for (final Page page : pages) {
      // A page with no stored PageSpeed result adds nothing, but it still advances progress below.
      PageSpeedResults.find(page).ifPresent(result -> {
        final List<UnusedCssRule> rules =
            result.getLighthouseResult().getAudits().getUnusedCssRules().getDetails().getItems();

        for (final UnusedCssRule rule : rules) {
          // The first rule seen for a resource URL seeds the map. Later ones combine through
          // CssRuleSummary.merge, which keeps the first total and sums the wasted bytes.
          summaries.merge(rule.getUrl(), new CssRuleSummary(rule.getUrl(), page.getAddress(),
              rule.getTotalBytes().intValue(), rule.getWastedBytes().intValue()), CssRuleSummary::merge);
        }
      });

      advance(table);
    }

    final List<CssRuleSummary> sortedSummaries = new ArrayList<>(summaries.values());
    // Sorts by affected page count in descending order, so the stylesheets referenced by the most
    // pages come first.
    sortedSummaries.sort(Comparator.comparingLong(CssRuleSummary::getAffectedUrlCount).reversed());

    for (final CssRuleSummary summary : sortedSummaries) {
      table.addRow(
          Arrays.asList(summary.getUrl(),
              Long.toString(summary.getTotalBytes()),
              Long.toString(summary.getAverageUnusedBytes()),
              NumberFormats.PERCENT.format(summary.getUnusedPercentage()),
              Long.toString(summary.getAffectedUrlCount()),
              Long.toString(summary.getUnusedUrlCount())));

      advance(table);
    }
  }
}
