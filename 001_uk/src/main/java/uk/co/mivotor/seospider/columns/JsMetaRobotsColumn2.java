/*
 * Names the "JS Meta Robots" column series and returns a translated base name from getName instead
 * of the label.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class JsMetaRobotsColumn2 extends ColumnBasename {
  private static final FieldSeriesId label = new FieldSeriesId("JS Meta Robots");
  /**
   * Static initialiser, so translate runs once when the class is initialised and every instance
   * shares the result.
   */
  private static final String key = Messages.translate("table.column.meta_robots.base");

  public JsMetaRobotsColumn2() {
    super(label);
  }

  @Override
  public String getName() {
    return key;
  }
}
