/*
 * Summarises unused CSS from PageSpeed results, writing one row per stylesheet URL. The rows are
 * gathered from the unused-CSS-rules audit of each page the auditor returns. Items from every page
 * are merged into one UrlStats per resource URL. The entries are then sorted so that resources
 * reported by the most pages come first. createFinalTask rejects the report unless PageSpeed is
 * enabled in the crawl configuration.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.pagespeed.PagespeedAudit;

import uk.co.mivotor.seospider.api.pagespeed.FontResultCounter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.ValidationResult;

final class CssCoverageSummaryReport extends ReportWriter<SpiderReportContext> {
  CssCoverageSummaryReport (final SpiderReportContext context) {
    super(Messages.translate("menu.report.css_coverage_summary"), context);
  }

  @Override
  protected final void writeSegment (
          final SegmentInfo pageSegment, final uk.co.mivotor.utils.export.ReportWriter writer) {
    writer.writeRow(Arrays.asList(
            Messages.translate("report.coverage.heading.resource"),
            Messages.translate("report.coverage.heading.total_bytes"),
            Messages.translate("report.coverage.heading.average_unused_bytes"),
            Messages.translate("report.coverage.heading.average_unused_percentage"),
            Messages.translate("report.coverage.heading.affected_urls"),
            Messages.translate("report.coverage.heading.unused_urls")));

    // Keyed by resource URL, so a stylesheet reported on many pages collapses into one entry
    // through UrlStats::merge.
    final Map<String, UrlStats> statsByUrl = new HashMap<>();
    for (final var link : PagespeedAudit.UNUSED_CSS_RULES.getAuditor()
            .buildRows(context.getResults(), context.getSeoElements())) {
      // parseRecord yields an Optional, and an empty one adds nothing for that page.
      FontResultCounter.parseRecord(link).ifPresent(fontResult -> {
        for (final var item : fontResult.getLighthouseResult().getAudits().getUnusedCssRules().details().items()) {
          // Each new entry pairs the resource with the page that reported it. Null byte counts
          // become 0, so an item with missing figures still adds to the page tally.
          statsByUrl.merge(item.url(),
                           new UrlStats(item.url(),
                                        link.getUrl(),
                                        Objects.requireNonNullElse(item.totalBytes(), 0).intValue(),
                                        Objects.requireNonNullElse(item.wastedBytesAsInt(), 0).intValue()),
                           UrlStats::merge);
        }
      });
      // Lets a cancel request stop the export between pages instead of after the whole list.
      checkCancelled(writer);
    }

    final List<UrlStats> sortedStats = new ArrayList<>(statsByUrl.values());
    // Sorted by source count, highest first; entries with equal counts keep the undefined order
    // they had in the HashMap.
    sortedStats.sort(Comparator.comparingLong(UrlStats::getSourceCount).reversed());

    for (final UrlStats stats : sortedStats) {
      // Values follow the header order: resource, total bytes, average unused bytes, unused
      // percentage, affected URLs and unused URLs.
      writer.appendRow(Arrays.asList(
              stats.getUrl(),
              Long.toString(stats.getTotalCount()),
              Long.toString(stats.getAverage()),
              NumberFormat.TWO_DEC_PERCENTAGE.format(stats.getPercentage()),
              Long.toString(stats.getSourceCount()),
              Long.toString(stats.getInlinkCount())));
      checkCancelled(writer);
    }
  }

  @Override
  protected final ValidationResult createFinalTask () {
    // The summary depends entirely on PageSpeed audit data, so without PageSpeed enabled it
    // returns the translated not-configured message.
    if (context.getResults().getSpiderConfig().getPageSpeedConfig().isEnabled()) {
      return ValidationResult.valid();
    }
    return ValidationResult.invalid(Messages.translate("report.page_speed.not_configured"));
  }
}
