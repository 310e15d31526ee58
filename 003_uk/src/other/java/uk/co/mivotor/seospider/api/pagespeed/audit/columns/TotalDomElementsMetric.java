/*
 * Supplies an INT column in the INSIGHTS group. extractRaw reads its value from the audits of a
 * LighthouseReport. matches() decides whether a row passes the filter by passing the dependent
 * metrics to AuditFilters.isFailing and ignores the column's own value.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.AuditFilters;
import uk.co.mivotor.seospider.messages.Messages;

public final class TotalDomElementsMetric extends BaseMetricColumn {

  @Override
  public DataType getColumnType() {
    return DataType.INT;
  }

  @Override
  public PageSpeedCategory getGroup() {
    return PageSpeedCategory.INSIGHTS;
  }

  @Override
  public String getKey() {
    return "Total DOM Elements";
  }

  @Override
  public String getName() {
    // The name is taken straight from the "pagespeed.column.insight.dom_size" message, with no
    // kind or unit.
    return Messages.get("pagespeed.column.insight.dom_size");
  }

  @Override
  public int getWidth() {
    return 150;
  }

  @Override
  @Nullable
  protected Object extractRaw(final LighthouseReport data) {
    // The stored value is getDetails() on the getUnusedItems() audit entry. The chain requires
    // both getAudits() and getUnusedItems() to be non-null.
    return data.getAudits().getUnusedItems().getDetails();
  }

  @Override
  public boolean matches(final Object value, final ApiMetrics dependentMetrics) {
    // The value argument is not consulted, so even a null or zero count passes when
    // AuditFilters.isFailing returns true.
    return AuditFilters.isFailing(dependentMetrics);
  }

}
