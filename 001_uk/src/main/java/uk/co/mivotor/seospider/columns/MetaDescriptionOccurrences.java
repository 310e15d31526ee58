/*
 * Numeric column showing how many meta descriptions a link holds, read directly without checking
 * whether extraction is on.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class MetaDescriptionOccurrences extends BaseColumn {
  private static FieldId column = new FieldId("Meta Description Occurrences");
  private static String key = Messages.translate("table.column.occurrences");

  public MetaDescriptionOccurrences() {
    super(column, key);
  }

  /**
   * Returns the list size boxed as an Integer, so a page with no descriptions gives 0 and never
   * null.
   */
  private static Integer countOccurrences(AbstractLink link) {
    return link.getMetaDescriptions().size();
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
  public final Object extractValue(AbstractLink link) {
    return countOccurrences(link);
  }

  @Override
  public final Object computeValue(Object value) {
    return countOccurrences((AbstractLink)value);
  }
}
