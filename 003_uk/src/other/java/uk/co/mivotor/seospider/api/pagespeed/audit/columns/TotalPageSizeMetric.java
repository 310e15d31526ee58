/*
 * Supplies an INT column in the OVERVIEW group holding the total page size in bytes. extractRaw
 * reads it from the CSS-size audit entry of a LighthouseReport. The name is the plain translated
 * text, and the title wraps the same text with ColumnFormatter.formatBytes. format() renders the
 * stored integer as a digital-storage size.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

public final class TotalPageSizeMetric extends BaseMetricColumn {

  @Override
  public DataType getColumnType() {
    return DataType.INT;
  }

  @Override
  public PageSpeedCategory getGroup() {
    return PageSpeedCategory.OVERVIEW;
  }

  @Override
  public String getKey() {
    return "Total Page Size";
  }

  @Override
  public String getName() {
    // The name has no unit suffix, and only getTitle() adds the byte unit.
    return Messages.get("pagespeed.column.total_page_size");
  }

  @Override
  public String getTitle() {
    // Both labels come from the same "pagespeed.column.total_page_size" key, so they stay in step
    // when the translation changes.
    return ColumnFormatter.formatBytes(Messages.get("pagespeed.column.total_page_size"));
  }

  @Override
  public int getWidth() {
    return 121;
  }

  @Override
  @Nullable
  protected Object extractRaw(final LighthouseReport data) {
    // The total is read from getCssSize().getTotalBytes(). getAudits() and getCssSize() must be
    // non-null, and the total may be null.
    return data.getAudits().getCssSize().getTotalBytes();
  }

  @Override
  public String format(@Nullable final Object value) {
    // The raw byte count stays in the column, and this method converts it to readable storage text
    // only for display.
    return ColumnValueFormatter.formatDigitalStorage(value);
  }

}
