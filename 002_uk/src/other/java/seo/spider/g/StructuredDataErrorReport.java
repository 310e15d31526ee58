/*
 * Exports a two-column report of the pages in the StructuredDataFilter.id1434253325 list. It
 * writes one row per page, and then a TaskUpdate and an id185793919(writer) call. An empty list
 * produces only the header row.
 */
package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.ReportWriter;
import seo.spider.reports.SpiderReportContext;
import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SegmentInfo;

public final class StructuredDataErrorReport extends ReportExporter<SpiderReportContext> {
  /**
   * Resolved once when the class loads, using Messages.translate.
   */
  public static final String REPORT_NAME = uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error.parse_error_report");

  public StructuredDataErrorReport(final SpiderReportContext genericReportManager) {
    super(REPORT_NAME, genericReportManager);
  }

  @Override
  protected final void id1986286646(final SegmentInfo segmentInfo, final uk.co.mivotor.utils.export.ReportWriter writer) {
    List<String> errorList = new ArrayList<>();
    errorList.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error.heading.address"));
    errorList.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error.parse_error"));
    writer.writeRow(errorList);

    // Called once after the header and again after every data row.
    id185793919(writer);

    uk.co.mivotor.seospider.urllist.UrlListView structuredDataErrorList = id185793919_2.id1986286646(uk.co.mivotor.seospider.filters.StructuredDataFilter.id1434253325);
    // Pages are fetched by index, so rows keep the order of the list.
    for (int i = 0; i < structuredDataErrorList.size(); i++) {
      final uk.co.mivotor.seospider.data.AbstractLink page = structuredDataErrorList.id1986286646(i);
      // Each row holds two values of the page, in the order of the two headings written above.
      writer.id142006137(List.of(page.id1193039905(), page.id1575318163()));

      // Progress is reported as i + 1 of size, so after the last row the update shows size of
      // size.
      final seo.spider.spider.TaskUpdate exportProgress = new seo.spider.spider.TaskUpdate(id142006137_2, i + 1, structuredDataErrorList.size());
      id185793919_2.id185793919().id1986286646(exportProgress);

      id185793919(writer);
    }
  }

}
