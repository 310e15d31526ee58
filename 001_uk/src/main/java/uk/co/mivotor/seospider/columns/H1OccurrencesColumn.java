/*
 * Shows the link's H1 count as a numeric column, passing getH1Count() through unchanged for both
 * display and computed values. The header text comes from the generic occurrences message key,
 * translated once at class load.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

public final class H1OccurrencesColumn extends BaseColumn {
  private static FieldId NAME = new FieldId("H1 Occurrences");

  public H1OccurrencesColumn() {
    super(NAME, titleKey);
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 100;
  }

  @Override
  public final Object extractValue(final AbstractLink link) {
    return link.getH1Count();
  }

  @Override
  public final Object computeValue(final Object o) {
    return ((AbstractLink) o).getH1Count();
  }

  private static String titleKey;

  static {
    titleKey = Messages.translate("table.column.occurrences");
  }
}
