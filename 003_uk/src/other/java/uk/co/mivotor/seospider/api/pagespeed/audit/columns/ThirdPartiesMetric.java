/*
 * Supplies a string column in the INSIGHTS group listing the items of the third-parties audit from
 * a LighthouseReport. The name is a translated message with no formatter suffix. matches() keeps a
 * row whenever an extracted value is present.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

public final class ThirdPartiesMetric extends BaseMetricColumn {

  @Override
  public DataType getColumnType() {
    return DataType.STRING;
  }

  @Override
  public PageSpeedCategory getGroup() {
    return PageSpeedCategory.INSIGHTS;
  }

  @Override
  public String getKey() {
    return "3rd Parties";
  }

  @Override
  public String getName() {
    // The message is returned without ColumnFormatter, so the label has no kind or unit suffix.
    return Messages.get("pagespeed.column.insight.third_parties");
  }

  @Override
  public int getWidth() {
    return 160;
  }

  @Override
  @Nullable
  protected Object extractRaw(final LighthouseReport data) {
    // getAudits() and getThirdParties() must be non-null, and getItems() may return null, which
    // the filter then treats as absent.
    return data.getAudits().getThirdParties().getItems();
  }

  @Override
  public boolean matches(final Object value, final ApiMetrics dependentMetrics) {
    // dependentMetrics is ignored, and the filter depends only on whether ColumnChecks.isPresent
    // accepts the extracted items.
    return ColumnChecks.isPresent(value);
  }

}
