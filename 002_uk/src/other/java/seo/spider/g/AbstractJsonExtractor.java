/*
 * Exports one row per entry of a map of ApiMetrics reached through AbstractRedirectRule.id(). The
 * subclass writes the header first. For each entry whose metrics pass id406866189(), the JSON
 * column is parsed into an InspectionResponse and handed to writeEntry, together with the link
 * resolved from the entry key. id185793919 is called after every entry, whether it was written or
 * skipped.
 */
package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.AbstractRedirectRule;
import seo.spider.reports.ReportWriter;
import java.util.Iterator;
import java.util.Map;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Writes json data values.
 *
 */
abstract class AbstractJsonExtractor extends ReportExporter<id1702790497> {

  protected AbstractJsonExtractor(String name, id1702790497 page) {
    super(name, page);
  }

  @Override
  protected final void id1986286646(
      SegmentInfo segment, uk.co.mivotor.utils.export.ReportWriter exporter) {

    // Runs once, before the loop, so the header cells come before all entry rows.
    writeHeader(exporter);

    for (Iterator<Map.Entry<String, ApiMetrics>> it =
            AbstractRedirectRule.id().id2017611188().id247932021().id406866189();
        it.hasNext(); ) {
      Map.Entry<String, ApiMetrics> entry = it.next();
      // Entries that fail this check write nothing but still reach the id185793919 call below.
      if (entry.getValue().id406866189()) {
        String json =
            uk.co.mivotor.seospider.api.inspection.InspectionColumn.JSON.id1986286646(
                entry.getValue(), String.class);
        // The JSON text, read as a String, is parsed here before its detail is passed on.
        uk.co.mivotor.seospider.api.inspection.json.InspectionResponse jsonAttribute =
            uk.co.mivotor.seospider.api.inspection.json.InspectionResponse.id1986286646(json);
        writeEntry(exporter, AbstractRedirectRule.isAllowed(entry.getKey()), jsonAttribute.id1986286646());
      }

      id185793919(exporter);
    }
  }

  /**
   * Writes the cells of one entry.
   *
   * @param js the uk.co.mivotor.seospider.api.inspection.json.id896187477
   * @param data the uk.co.mivotor.seospider.data.id995128248
   * @param exp the {@link uk.co.mivotor.utils.t.id247932021}
   */
  abstract void writeEntry(
      uk.co.mivotor.utils.export.ReportWriter exp,
      AbstractLink data,
      uk.co.mivotor.seospider.api.inspection.json.InspectionDetail js);

  /**
   * Writes the header
   *
   * @param exp the {@link uk.co.mivotor.utils.t.id247932021}
   */
  abstract void writeHeader(uk.co.mivotor.utils.export.ReportWriter exp);
}
