package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Category label for JavaScript execution time. Only non-good values match the filter.
 */
public final class JavaScriptExecutionCategoryMetric extends BaseMetricColumn {

  @Override
  public DataType getColumnType() {
    return DataType.STRING;
  }

  @Override
  public PageSpeedCategory getGroup() {
    return PageSpeedCategory.DIAGNOSTICS;
  }

  @Override
  public String getKey() {
    return "JavaScript Execution Time Category";
  }

  @Override
  public String getName() {
    return ColumnFormatter.format(Messages.get("pagespeed.column.js_execution"), ColumnKind.CATEGORY, null);
  }

  @Override
  public int getWidth() {
    return 248;
  }

  @Override
  @Nullable
  protected Object extractRaw(final LighthouseReport data) {
    // Returns the audit's value as the category string. May be null when the audit is absent.
    return data.getAudits().getJavaScriptExecution().getValue();
  }

  /**
   * Matching uses the cell value itself, unlike the insight columns that consult dependent
   * metrics.
   */
  @Override
  public boolean matches(final Object value, final ApiMetrics dependentMetrics) {
    return ColumnChecks.isNotGood(value);
  }

}
