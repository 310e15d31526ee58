/*
 * Defines an overview column for image size. It reads the numeric value of the image-size audit
 * into an integer cell and builds its name and header from a translated "image" label with the
 * SIZE category. The unit is added only to the header, and cells are displayed as storage sizes.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class ImageSizeAudit extends BaseColumn {

  @Override
  public final String title() {
    return "Image Size";
  }

  @Override
  public final ColumnValueType valueType() {
    return ColumnValueType.INT;
  }

  @Override
  public final PageSpeedCategory category() {
    return PageSpeedCategory.OVERVIEW;
  }

  @Nullable
  @Override
  protected final Object extractValue(final LighthouseResult report) {
    // The numeric value may be absent, which the Nullable mark allows, and it is shown through
    // formatDigitalStorage.
    return report.getAudits()
            .getImageSize()
            .getNumericValue();
  }

  @Override
  public final String localizedName() {
    // Passing a null unit keeps the plain name free of "bytes", which headerName adds by passing
    // BYTES with the same label and category.
    return ColumnLabels.build(Messages.translate("pagespeed.column.image"),
            ColumnCategory.SIZE,
            null);
  }

  @Override
  public final String headerName() {
    return ColumnLabels.build(Messages.translate("pagespeed.column.image"),
            ColumnCategory.SIZE,
            ColumnUnit.BYTES);
  }

  @Override
  public final String format(@Nullable final Object value) {
    return ColumnValueFormatter.formatDigitalStorage(value);
  }

  /**
   * There is no matchesFilter override, so filtering for this column follows BaseColumn.
   */
  @Override
  public final int position() {
    return 92;
  }
}
