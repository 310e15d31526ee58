/*
 * Supplies an INT column in the OVERVIEW group holding the total time savings reported under the
 * audits of a LighthouseReport. The name is the translated "pagespeed.column.total_time_savings"
 * text with a millisecond unit. No format() override exists here, so display relies on the
 * BaseMetricColumn base.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

public final class TotalTimeSavingsMetric extends BaseMetricColumn {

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
    return "Total Time Savings (ms)";
  }

  @Override
  public String getName() {
    // The kind slot is null and ColumnUnit.MS is passed, so the label carries only the unit.
    return ColumnFormatter.format(Messages.get("pagespeed.column.total_time_savings"), null, ColumnUnit.MS);
  }

  @Override
  public int getWidth() {
    return 166;
  }

  @Override
  @Nullable
  protected Object extractRaw(final LighthouseReport data) {
    // The savings total is read directly from the audits object rather than from a single audit
    // entry. getAudits() must be non-null, and the total may be null.
    return data.getAudits().getTotalTimeSavings();
  }

}
