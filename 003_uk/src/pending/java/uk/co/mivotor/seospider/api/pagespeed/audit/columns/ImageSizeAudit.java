package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Overview column for total image size in bytes; it uses the default highlighting rule.
 */
public final class ImageSizeAudit extends BaseMetricColumn {

  @Override
  public final String getKey() {
    return "Image Size";
  }

  @Override
  public final DataType getColumnType() {
    return DataType.INT;
  }

  @Override
  public final PageSpeedCategory getGroup() {
    return PageSpeedCategory.OVERVIEW;
  }

  @Nullable
  @Override
  protected final Object extractRaw(final LighthouseReport report) {
    return report.getAudits()
            .getImageSize()
            .getNumericValue();
  }

  @Override
  public final String getName() {
    // The name omits the unit and the title adds bytes, matching the pattern of the payload size
    // column.
    return ColumnFormatter.format(Messages.get("pagespeed.column.image"),
            ColumnKind.SIZE,
            null);
  }

  @Override
  public final String getTitle() {
    return ColumnFormatter.format(Messages.get("pagespeed.column.image"),
            ColumnKind.SIZE,
            ColumnUnit.BYTES);
  }

  @Override
  public final String format(@Nullable final Object value) {
    // Shown as a storage size rather than a raw byte count.
    return ColumnValueFormatter.formatDigitalStorage(value);
  }

  @Override
  public final int getWidth() {
    return 92;
  }
}
