/*
 * Shows how many distinct structured data item types a link has, as a numeric column fed by
 * uniqueTypesOf for both display and computed values. The header is translated once at class load.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

public final class StructuredDataUniqueTypesColumn extends BaseColumn {
  private static FieldId NAME = new FieldId("Structured Data Unique Types");

  public StructuredDataUniqueTypesColumn() {
    super(NAME, titleKey);
  }

  private static Integer uniqueTypesOf(final AbstractLink link) {
    //return the number of unique structured data types
    return link.getStructuredData().map(sd -> sd.getItemTypeCount()).orElse(Integer.valueOf(0));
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
    return uniqueTypesOf(link);
  }

  @Override
  public final Object computeValue(final Object o) {
    return uniqueTypesOf((AbstractLink) o);
  }

  private static String titleKey;

  static {
    titleKey = Messages.translate("table.column.structured_data.unique_types");
  }
}
