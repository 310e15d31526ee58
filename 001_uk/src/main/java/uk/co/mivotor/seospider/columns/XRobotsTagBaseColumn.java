/*
 * Supplies the base name for the X-Robots-Tag N column series. The FieldSeriesId goes to the
 * superclass, and getName returns the translated base key.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 * Base name for the 'X-Robots-Tag N' column series.
 *
 */
public final class XRobotsTagBaseColumn extends ColumnBasename {

  private static final FieldSeriesId label = new FieldSeriesId("X-Robots-Tag");

  /**
   * Being static final, this is translated once when the class is initialised, so every instance
   * returns the same string from getName.
   */
  private static final String key = Messages.translate("table.column.x_robots_tag.base");

  public XRobotsTagBaseColumn() {
    super(label);
  }

  @Override
  public final String getName() {
    return key;
  }
}
