/*
 * Names the "Page Title Pixel Width" column series and returns a base name translated once at
 * class initialisation from getName.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class TitlePixelWidthColumn2 extends ColumnBasename {
  private static final FieldSeriesId label = new FieldSeriesId("Page Title Pixel Width");
  private static final String key = Messages.translate("table.column.title_pixel_width.base");

  public TitlePixelWidthColumn2() {
    super(label);
  }

  @Override
  public String getName() {
    return key;
  }
}
