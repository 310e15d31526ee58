/*
 * Numeric table column, 100 pixels wide, that shows a link's H2 count; both value methods read
 * getH2Count, and computeValue first casts the row to AbstractLink.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * 'H2 Occurrences' column.
 *
 */
public final class H2OccurrencesColumn extends BaseColumn {

  private static FieldId label = new FieldId("H2 Occurrences");

  /**
   * This translated header key is shared with MetaKeywordOccurrencesColumn, so the FieldId label
   * is what tells the two columns apart.
   */
  private static String key = Messages.translate("table.column.occurrences");

  public H2OccurrencesColumn() {
    super(label, key);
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
  public final Object extractValue(final AbstractLink url) {
    return url.getH2Count();
  }

  @Override
  public final Object computeValue(final Object row) {
    return ((AbstractLink) row).getH2Count();
  }
}
