/*
 * Names the series of rich result feature columns by pairing a fixed English series id with a
 * translated base name. The name is read once when the class loads and is returned by getName.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class RichResultFeatureGroup extends ColumnBasename {

  private static final FieldSeriesId NAME = new FieldSeriesId("Rich Result Feature");
  private static final String BASE_NAME = Messages
      .translate("table.column.structured_data.google_feature.base");

  public RichResultFeatureGroup() {
    super(NAME);
  }

  @Override
  public String getName() {
    return BASE_NAME;
  }
}
