/*
 * Defines a diagnostics column for the total network payload of a page. It takes the total byte
 * count from the total-byte-weight audit as an integer and labels the header with a bytes unit.
 * Cells are displayed as storage sizes, while the raw integer stays stored in the cell. Whether a
 * row matches the filter is decided from the stored metrics rather than from the cell value.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.TotalBytesAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class TotalByteWeightAudit extends BaseColumn {

  @Override
  public final String title() {
    return "Total Byte Weight";
  }

  @Override
  public final ColumnValueType valueType() {
    return ColumnValueType.INT;
  }

  @Override
  public final PageSpeedCategory category() {
    return PageSpeedCategory.DIAGNOSTICS;
  }

  @Nullable
  @Override
  protected final Object extractValue(final LighthouseResult report) {
    // The audit's integer form of its total bytes is what the INT cell holds, and the Nullable
    // mark allows that cell to be empty.
    return report.getAudits()
            .getTotalByteWeight()
            .getTotalBytesAsInt();
  }

  @Override
  public final String localizedName() {
    return Messages.translate("pagespeed.column.network_payload_size");
  }

  @Override
  public final String headerName() {
    // This uses the same translation key as localizedName, with no category and a BYTES unit, so
    // only the header text carries the unit.
    return ColumnLabels.build(Messages.translate("pagespeed.column.network_payload_size"),
            null,
            ColumnUnit.BYTES);
  }

  @Override
  public final String format(@Nullable final Object value) {
    // Only the display changes here, because formatting is delegated and the stored integer is
    // left as it is.
    return ColumnValueFormatter.formatDigitalStorage(value);
  }

  @Override
  public final int position() {
    return 140;
  }

  @Override
  public final boolean matchesFilter(@Nullable final Object value,
                               final ApiMetrics metrics) {
    // The value argument is ignored, so the match depends only on the total-bytes score read from
    // metrics through TotalBytesAudit.
    return TotalBytesAudit.isScoreBelowOne(metrics);
  }
}
