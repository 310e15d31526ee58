/*
 * Names the series of title columns: the series id is the fixed key "Title", and getName returns a
 * base name translated once at class load.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class TitleGroup extends ColumnBasename {

  private static final FieldSeriesId NAME = new FieldSeriesId("Title");
  private static final String BASE_NAME = Messages.translate("table.column.title.base");

  public TitleGroup() {
    super(NAME);
  }

  @Override
  public String getName() {
    return BASE_NAME;
  }
}
