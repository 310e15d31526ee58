package seo.spider.g;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SegmentInfo;

/**
 * Lists every page with a structured data parse error, giving its address and the error, and
 * reports progress after each row.
 */
public final class StructuredDataErrorReport extends id1491090013<id990626564> {
  public static final String REPORT_NAME = uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_error.parse_error_report");

  public StructuredDataErrorReport(final id990626564 genericReportManager) {
    super(REPORT_NAME, genericReportManager);
  }

  @Override
  protected final void id1986286646(final SegmentInfo segmentInfo, final uk.co.mivotor.utils.t.id247932021 writer) {
    List<String> errorList = new ArrayList<>();
    errorList.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_error.heading.address"));
    errorList.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_error.parse_error"));
    writer.id1986286646(errorList);

    id185793919(writer);

    uk.co.mivotor.seospider.J.id234677204 structuredDataErrorList = id185793919_2.id1986286646(seo.spider.seoelements.id1339189948.id1434253325);
    // The list is walked by index so that i + 1 can be reported as the number of rows written. An
    // empty list writes only the header.
    for (int i = 0; i < structuredDataErrorList.id142006137(); i++) {
      final uk.co.mivotor.seospider.data.id995128248 page = structuredDataErrorList.id1986286646(i);
      writer.id142006137(List.of(page.id1193039905(), page.id1575318163()));

      final seo.spider.spider.id1524435892 exportProgress = new seo.spider.spider.id1524435892(id142006137_2, i + 1, structuredDataErrorList.id142006137());
      id185793919_2.id185793919().id1986286646(exportProgress);

      id185793919(writer);
    }
  }

}
