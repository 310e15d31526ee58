/*
 * Integer column that counts the structured data types found on a row, read from the row's
 * optional raw structured data.
 */
package seo.spider.columndata;

import java.util.Optional;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

public final class TotalStructuredDataTypesColumn
  extends AbstractColumnData
{
  public TotalStructuredDataTypesColumn()
  {
    super("Total Types", Messages.translate("table.column.structured_data.total_types"), 100);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return Integer.class;
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    // Defaults to 0 rather than null when there is no structured data, so such rows sort as zero.
    int i = 0;
    Optional localOptional;
    // An empty Optional leaves i at 0; a present one supplies its getTotalTypes value.
    if ((localOptional = paramAbstractCacheableData.getStructuredData()).isPresent()) {
      i = ((RawStructuredData)localOptional.get()).getTotalTypes();
    }
    // The int is boxed to an Integer on return, which matches getValueType.
    return i;
  }
}
