/*
 * Builds a six-column summary of unused-JavaScript coverage. It reads each resource's page-speed
 * result and merges one id572319816 per detail entry into a map keyed by the detail's first value.
 * The merged entries are then written out, sorted in descending order. id185793919(writer) is
 * called once per resource and once per output row.
 */
package seo.spider.g;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seo.spider.config.SegmentInfo;

final class JavascriptCoverageSummaryReport extends id1491090013<id990626564> {

  JavascriptCoverageSummaryReport(final id990626564 genericReportManager) {
    super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.report.javascript_coverage_summary"), genericReportManager);
  }

  @Override
  protected final void id1986286646(final SegmentInfo segmentInfo, final uk.co.mivotor.utils.t.id247932021 writer) {
    writer.id1986286646(Arrays.asList(
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.coverage.heading.resource"),
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.coverage.heading.total_bytes"),
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.coverage.heading.average_unused_bytes"),
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.coverage.heading.average_unused_percentage"),
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.coverage.heading.affected_urls"),
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.coverage.heading.unused_urls")
    ));

    // Entries are keyed by the value that goes into the resource column, so detail entries sharing
    // it are merged into a single output row.
    Map<String, id572319816> totals = new HashMap<>();

    final var javascripts = seo.spider.ui.h.id2017611188.UNUSED_JAVASCRIPT.id1986286646()
        .id1986286646(id185793919_2.id406866189(), id185793919_2.id1434253325());

    for (uk.co.mivotor.seospider.data.id995128248 resource : javascripts) {
      // Resources that have no page-speed result add nothing to the totals, but they still reach
      // the id185793919 call below.
      uk.co.mivotor.seospider.api.pagespeed.id247932021.id1986286646(resource).ifPresent(pageSpeedResult -> {
        for (uk.co.mivotor.seospider.api.pagespeed.json.a.a.id408850257 details : pageSpeedResult.id142006137().id142006137().id1248119542().id1986286646().id185793919()) {
          id572319816 coverage = new id572319816(
              details.id1986286646(),
              resource.id1193039905(),
              details.id142006137(),
              details.id185793919());

          // The first entry for a key is stored as it is. Each later entry is combined with the
          // stored one through id572319816::id1986286646.
          totals.merge(details.id1986286646(), coverage, id572319816::id1986286646);
        }
      });

      id185793919(writer);
    }

    final List<id572319816> tableValues = new ArrayList<>(totals.values());
    // HashMap values have no set order, so this sort fixes the output order. It sorts from highest
    // to lowest by id(), which is the value written under the affected-URLs heading.
    tableValues.sort(Comparator.comparingLong(id572319816::id).reversed());

    for (id572319816 coverage : tableValues) {
      // The values are listed in the same order as the six headings. Only the percentage goes
      // through a formatter; the counts are written as plain decimal strings.
      writer.id142006137(Arrays.asList(
          coverage.id1986286646(),
          Long.toString(coverage.id142006137()),
          Long.toString(coverage.id185793919()),
          uk.co.mivotor.utils.utils.id1822181302.id406866189.format(coverage.id406866189()),
          Long.toString(coverage.id()),
          Long.toString(coverage.id234677204())
      ));

      id185793919(writer);
    }
  }
}
