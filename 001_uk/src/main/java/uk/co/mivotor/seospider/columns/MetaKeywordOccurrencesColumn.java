/*
 * Numeric column, 100 pixels wide, that shows how many meta keywords a link has; both value
 * methods return the size of getMetaKeywords through countKeywords.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * 'Meta Keyword Occurrences' column.
 *
 */
public final class MetaKeywordOccurrencesColumn extends BaseColumn {

  private static FieldId label = new FieldId("Meta Keyword Occurrences");

  /**
   * This is the same translated header key that H2OccurrencesColumn uses; only the FieldId label
   * distinguishes the two.
   */
  private static String key = Messages.translate("table.column.occurrences");

  public MetaKeywordOccurrencesColumn() {
    super(label, key);
  }

  private static Integer countKeywords(final AbstractLink url) {
    // An empty keyword list gives 0, and size returns a primitive, so this method never returns
    // null.
    return url.getMetaKeywords().size();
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
    return countKeywords(url);
  }

  @Override
  public final Object computeValue(final Object row) {
    return countKeywords((AbstractLink) row);
  }

}
