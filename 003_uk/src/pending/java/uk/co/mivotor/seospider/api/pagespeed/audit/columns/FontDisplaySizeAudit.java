package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Mobile-friendly column for the font display size audit, stored as an integer.
 */
public final class FontDisplaySizeAudit extends BaseMetricColumn {

  @Override
  public final String getKey() {
    return "Font Display Size";
  }

  @Override
  public final DataType getColumnType() {
    return DataType.INT;
  }

  @Override
  public final PageSpeedCategory getGroup() {
    return PageSpeedCategory.MOBILE_FRIENDLY;
  }

  @Override
  protected final Object extractRaw(final LighthouseReport report) {
    return report.getAudits()
            .getFontDisplay()
            .getDetails();
  }

  @Override
  public final String getName() {
    return Messages.get("pagespeed.column.font_display_size");
  }

  @Override
  public final int getWidth() {
    return 100;
  }

  @Override
  public final boolean matches(@Nullable final Object value,
                               final ApiMetrics metrics) {
    // Flags the row when the value is under 100, as in the content width column.
    return ColumnChecks.isUnder100(value);
  }
}
