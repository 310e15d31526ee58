/*
 * Supplies an INT column in the OVERVIEW group holding the CSS byte size. extractRaw reads the
 * size from the CSS-size audit of a LighthouseReport. getName() and getTitle() share the
 * translated "pagespeed.column.css" text and the SIZE kind, and only the title adds
 * ColumnUnit.BYTES. format() shows the raw number as a digital-storage size.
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

public final class CssSizeMetric extends BaseMetricColumn {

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
    return "CSS Size";
  }

  @Override
  public String getName() {
    // The unit slot is null here, so the short name omits the unit that the title spells out.
    return ColumnFormatter.format(Messages.get("pagespeed.column.css"), ColumnKind.SIZE, null);
  }

  @Override
  public String getTitle() {
    // This is the same text and kind as getName(), with BYTES added, so the title states the unit
    // of the stored number.
    return ColumnFormatter.format(Messages.get("pagespeed.column.css"), ColumnKind.SIZE, ColumnUnit.BYTES);
  }

  @Override
  public int getWidth() {
    return 81;
  }

  @Override
  @Nullable
  protected Object extractRaw(final LighthouseReport data) {
    // getAudits() and getCssSize() are dereferenced directly, so they must be present, and only
    // getBytes() may yield null.
    return data.getAudits().getCssSize().getBytes();
  }

  @Override
  public String format(@Nullable final Object value) {
    // Storage formatting is applied only for display, and the column keeps the raw integer for
    // sorting and filtering.
    return ColumnValueFormatter.formatDigitalStorage(value);
  }

}
