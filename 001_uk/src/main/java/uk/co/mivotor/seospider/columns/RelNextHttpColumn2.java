/*
 * Names the series for HTTP rel="next" columns and returns a translated base name from getName
 * instead of the label.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class RelNextHttpColumn2 extends ColumnBasename {
  /**
   * The escaped quotes make the label text HTTP rel="next" with literal double quotes.
   */
  private static final FieldSeriesId label = new FieldSeriesId("HTTP rel=\"next\"");
  private static final String key = Messages.translate("table.column.rel_next_http.base");

  public RelNextHttpColumn2() {
    super(label);
  }

  @Override
  public String getName() {
    return key;
  }
}
