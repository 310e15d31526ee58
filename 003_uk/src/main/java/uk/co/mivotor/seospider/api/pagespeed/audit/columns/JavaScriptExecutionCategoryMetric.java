/*
 * Supplies a string column in the DIAGNOSTICS group holding the JavaScript execution-time
 * category. extractValue reads this category from the bootup-time audit of a LighthouseResult. The
 * same category value then drives matchesFilter, so the stored text and the filter decision always
 * agree.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class JavaScriptExecutionCategoryMetric extends BaseColumn {

  @Override
  public ColumnValueType valueType() {
    return ColumnValueType.STRING;
  }

  @Override
  public PageSpeedCategory category() {
    return PageSpeedCategory.DIAGNOSTICS;
  }

  @Override
  public String title() {
    return "JavaScript Execution Time Category";
  }

  @Override
  public String localizedName() {
    // The label is the translated "pagespeed.column.js_execution" message followed by the CATEGORY
    // marker, with no unit.
    return ColumnLabels.build(Messages.translate("pagespeed.column.js_execution"), ColumnCategory.CATEGORY, null);
  }

  @Override
  public int position() {
    return 248;
  }

  @Override
  @Nullable
  protected Object extractValue(final LighthouseResult data) {
    // The category is computed inside the bootup-time audit object, and this column only forwards
    // it.
    return data.getAudits().getBootupTime().jsExecutionTimeCategory();
  }

  @Override
  public boolean matchesFilter(final Object value, final ApiMetrics dependentMetrics) {
    // This filter checks the extracted category itself and ignores dependentMetrics. A row is kept
    // only when ColumnChecks.isNotGood accepts that value.
    return ColumnChecks.isNotGood(value);
  }

}
