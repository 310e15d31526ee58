/*
 * Text column, 250 pixels wide, that shows a link's Last Modified value. Sorting uses a
 * DateHeaderComparator instead of the comparator the base class would create.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Comparator;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * 'Last Modified' column.
 *
 */
public final class LastModifiedColumn extends BaseColumn {

  private static FieldId label = new FieldId("Last Modified");

  private static String key = Messages.translate("table.column.last_modified");

  public LastModifiedColumn() {
    super(label, key);
  }

  @Override
  public final boolean isNumeric() {
    return false;
  }

  @Override
  public final int getWidth() {
    return 250;
  }

  @Override
  public final Object extractValue(final AbstractLink url) {
    return url.getLastModified();
  }

  @Override
  public final Object computeValue(final Object row) {
    return ((AbstractLink) row).getLastModified();
  }

  @Override
  protected final Comparator<String> createComparator() {
    // This overrides the base comparator factory, so DateHeaderComparator decides how the Last
    // Modified strings are ordered when the column is sorted.
    return new DateHeaderComparator();
  }
}
