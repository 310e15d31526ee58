package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.ScoredAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Diagnostic column for total page weight in bytes, shown under a network payload size heading.
 */
public final class TotalByteWeightAudit extends BaseMetricColumn {

  @Override
  public final String getKey() {
    return "Total Byte Weight";
  }

  @Override
  public final DataType getColumnType() {
    return DataType.INT;
  }

  @Override
  public final PageSpeedCategory getGroup() {
    return PageSpeedCategory.DIAGNOSTICS;
  }

  @Nullable
  @Override
  protected final Object extractRaw(final LighthouseReport report) {
    return report.getAudits()
            .getTotalByteWeight()
            .getNumericValue();
  }

  @Override
  public final String getName() {
    return Messages.get("pagespeed.column.network_payload_size");
  }

  @Override
  public final String getTitle() {
    // The title carries the bytes unit while the name does not, so headers and tooltips differ
    // only by that unit.
    return ColumnFormatter.format(Messages.get("pagespeed.column.network_payload_size"),
            null,
            ColumnUnit.BYTES);
  }

  @Override
  public final String format(@Nullable final Object value) {
    // Formats the raw byte count as a human-readable storage size instead of a plain integer.
    return ColumnValueFormatter.formatDigitalStorage(value);
  }

  @Override
  public final int getWidth() {
    return 140;
  }

  @Override
  public final boolean matches(@Nullable final Object value,
                               final ApiMetrics metrics) {
    // Highlighting depends on the audit score held in the metrics, not on the byte value passed
    // in.
    return ScoredAudit.isLowScore(metrics);
  }
}
