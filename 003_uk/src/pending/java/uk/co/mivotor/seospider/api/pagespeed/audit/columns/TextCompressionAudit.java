package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.OptimizationAudits;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Column reporting whether the page applies text compression, shown under insights as a string
 * label.
 */
public final class TextCompressionAudit extends BaseMetricColumn {

  @Override
  public final String getKey() {
    return "Applies Text Compression";
  }

  @Override
  public final DataType getColumnType() {
    return DataType.STRING;
  }

  @Override
  public final PageSpeedCategory getGroup() {
    return PageSpeedCategory.INSIGHTS;
  }

  @Nullable
  @Override
  protected final Object extractRaw(final LighthouseReport report) {
    return report.getAudits()
            .getCompressionAudit()
            .getCompressionLabel();
  }

  @Override
  public final String getName() {
    return Messages.get("pagespeed.column.insight.applies_text_compression");
  }

  @Override
  public final int getWidth() {
    return 200;
  }

  @Override
  public final boolean matches(@Nullable final Object value,
                               final ApiMetrics metrics) {
    // Flags the row when the label does not indicate a passing compression audit; the value is
    // cast to String, so a non-string raw value would throw.
    return OptimizationAudits.isNotCompressionAudit((String) value);
  }
}
