/*
 * Integer column, width 50, that shows the length of each row's URL string.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class UriLengthColumn
  extends AbstractColumnData
{
  public UriLengthColumn()
  {
    super("Length", Messages.translate("table.column.uri_length"), 50);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return Integer.class;
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    // Counts UTF-16 chars of the URL string, not bytes.
    return Integer.valueOf(paramAbstractCacheableData.getUrl().length());
  }
}
