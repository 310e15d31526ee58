/*
 * Text column that shows each link's display URL; extractValue and computeValue both return
 * getDisplayUrl and differ only in their parameter type.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class PrettyUrlColumn extends BaseColumn {
  private static FieldId label = new FieldId("Pretty URL");
  private static String key = Messages.translate("table.column.pretty_url");

  public PrettyUrlColumn() {
    super(label, key);
  }

  @Override
  public boolean isNumeric() {
    return false;
  }

  @Override
  public int getWidth() {
    return 500;
  }

  @Override
  public Object extractValue(AbstractLink link) {
    return link.getDisplayUrl();
  }

  @Override
  public Object computeValue(Object object) {
    // Casts directly, so any argument other than an AbstractLink throws ClassCastException.
    AbstractLink link = (AbstractLink) object;
    return link.getDisplayUrl();
  }
}
