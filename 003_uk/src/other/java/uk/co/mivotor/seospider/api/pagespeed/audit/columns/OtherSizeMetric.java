/*
 * Supplies an INT column in the OVERVIEW group for the "other" resources size. The label uses the
 * translated "pagespeed.column.other" text with the SIZE kind, and the title adds
 * ColumnUnit.BYTES. format() renders the stored value as a digital-storage size.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

public final class OtherSizeMetric extends BaseMetricColumn {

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
    return "Other Size";
  }

  @Override
  public String getName() {
    // The unit slot is null, so only the title shows the byte unit.
    return ColumnFormatter.format(Messages.get("pagespeed.column.other"), ColumnKind.SIZE, null);
  }

  @Override
  public String getTitle() {
    // This title matches getName() except for the BYTES unit, so both labels change together when
    // the message key changes.
    return ColumnFormatter.format(Messages.get("pagespeed.column.other"), ColumnKind.SIZE, ColumnUnit.BYTES);
  }

  @Override
  public int getWidth() {
    return 90;
  }

  @Override
  @Nullable
  protected Object extractRaw(final LighthouseReport data) {
    // The stored value is whatever getFilters() returns on the CSS-size audit entry. getAudits()
    // and getCssSize() must be non-null, and the value may be null.
    return data.getAudits().getCssSize().getFilters();
  }

  @Override
  public String format(@Nullable final Object value) {
    // formatDigitalStorage receives the raw value, including null, and builds the shown text.
    return ColumnValueFormatter.formatDigitalStorage(value);
  }

}
