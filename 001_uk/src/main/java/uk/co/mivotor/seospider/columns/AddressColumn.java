/*
 * Supplies the Address column of the URL table. Each cell value is a RowHolder wrapped around the
 * crawled link, and createComparator gives the table a NameComparator to order those holders. The
 * static block translates the title once at class load, before any constructor can read titleKey.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Comparator;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

public final class AddressColumn extends BaseColumn {
  public static final FieldId NAME = new FieldId("Address");

  public AddressColumn() {
    super(NAME, titleKey);
  }

  @Override
  protected final Comparator<RowHolder> createComparator() {
    return new NameComparator();
  }

  private static RowHolder rowOf(final AbstractLink link) {
    return new RowHolder(link);
  }

  @Override
  public final Object extractValue(final AbstractLink link) {
    return rowOf(link);
  }

  @Override
  public final Object computeValue(final Object o) {
    // The argument is cast, so anything other than an AbstractLink throws ClassCastException.
    return rowOf((AbstractLink) o);
  }

  @Override
  public final boolean isNumeric() {
    return false;
  }

  @Override
  public final int getWidth() {
    return 500;
  }

  private static String titleKey;

  static {
    titleKey = Messages.translate("table.column.address");
  }
}
