/*
 * Builds a mobile-friendly integer column from a Lighthouse result: extractValue reads the font
 * display audit's details, and matchesFilter passes each value to a shared under-100 check without
 * using the metrics argument.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Mobile-friendly column for the font display size audit, stored as an integer.
 */
public final class FontDisplaySizeAudit extends BaseColumn {

  @Override
  public final String title() {
    // Fixed English title; the translated label comes from localizedName below.
    return "Font Display Size";
  }

  @Override
  public final ColumnValueType valueType() {
    return ColumnValueType.INT;
  }

  @Override
  public final PageSpeedCategory category() {
    return PageSpeedCategory.MOBILE_FRIENDLY;
  }

  @Override
  protected final Object extractValue(final LighthouseResult report) {
    // The chain reads the audits and the font display entry with no null checks, so both must be
    // present in the report.
    return report.getAudits()
            .getFontDisplay()
            .getDetails();
  }

  @Override
  public final String localizedName() {
    return Messages.translate("pagespeed.column.font_display_size");
  }

  @Override
  public final int position() {
    // Same position value as the content width column.
    return 100;
  }

  @Override
  public final boolean matchesFilter(@Nullable final Object value,
                               final ApiMetrics metrics) {
    // Flags the row when the value is under 100, as in the content width column.
    return ColumnChecks.isUnder100(value);
  }
}
