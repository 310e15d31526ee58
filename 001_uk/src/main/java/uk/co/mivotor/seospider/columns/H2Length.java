/*
 * Column name entry for the H2 length series; the translated base key is looked up once when the
 * class loads and returned on every getName call.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class H2Length extends ColumnBasename {
  private static final FieldSeriesId column = new FieldSeriesId("H2 Length");
  private static final String key = Messages.translate("table.column.h2_length.base");

  public H2Length() {
    super(column);
  }

  @Override
  public final String getName() {
    return key;
  }
}
