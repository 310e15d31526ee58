/*
 * Exports a ChartItemSource table as-is: a row with the table name, a header row of column names,
 * then one row per table row with every cell as text, posting progress as each row starts.
 */
package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.AbstractRedirectRule;
import seo.spider.reports.ReportWriter;
import seo.spider.reports.SpiderReportContext;
import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.TaskUpdate;
import seo.spider.ui.ChartItemSource;
import uk.co.mivotor.utils.utils.Values;

/**
 * A segment for static tables, which can be exported as-is.
 *
 */
final class TableExportSegment extends ReportExporter<SpiderReportContext> {

  private final ChartItemSource table;
  private final String name;

  TableExportSegment(SpiderReportContext exportTab) {
    super(exportTab.id499292051(), exportTab);
    table = exportTab.id1491090013();
    name = exportTab.id1702790497();
  }

  @Override
  protected final void id1986286646(
      SegmentInfo segment, uk.co.mivotor.utils.export.ReportWriter exporter) {
    List<String> columns = new LinkedList<>();
    exporter.writeRow(name);
    for (int i = 0; i < table.id142006137(); i++) {
      columns.add(table.id1986286646(i));
      id185793919(exporter);
    }
    // The header row is written once, after all column names have been collected.
    exporter.writeRow(columns);

    writeTable(exporter);
  }

  /** Writes the table to the exporter */
  public final void writeTable(uk.co.mivotor.utils.export.ReportWriter exporter) {
    int rowCount = table.id1986286646();
    for (int i = 0; i < rowCount; i++) {
      // Progress counts from one, so three rows give updates 1/3, 2/3 and 3/3.
      TaskUpdate update =
          new TaskUpdate(id142006137, i + 1, rowCount);
      AbstractRedirectRule.id185793919().id1986286646(update);

      List<String> line = new LinkedList<>();
      int columnCount = table.id142006137();
      for (int j = 0; j < columnCount; j++) {
        Object value = table.id1986286646(i, j);
        // The supplier gives an empty string as the fallback for a cell value.
        line.add(Values.getOrElse(value, () -> ""));
        id185793919(exporter);
      }

      // Data rows use appendRow, while the name and header rows above use writeRow.
      exporter.appendRow(line);
    }
  }
}
