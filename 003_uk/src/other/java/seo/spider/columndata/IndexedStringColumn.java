/*
 * Base for columns that show the raw value of the LinkDetails item at a fixed zero-based index in
 * a list each subclass supplies, using a default width of 400.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;

abstract class IndexedStringColumn
  extends AbstractColumnData
{
  private final int index;
  
  protected IndexedStringColumn(int paramInt, String paramString1, String paramString2, String paramString3)
  {
    super(paramString1, paramString2, paramString3, 400, true);
    this.index = paramInt;
  }
  
  @Override
  public Class<?> getValueType()
  {
    return String.class;
  }
  
  protected abstract List<LinkDetails> getSourceItems(AbstractLink paramAbstractCacheableData);
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    // An out-of-range index gives an empty string rather than null; for example index 3 against a
    // two-item list.
    String str = "";
    List localList = getSourceItems(paramAbstractCacheableData);
    if (this.index < localList.size()) {
      str = ((LinkDetails)localList.get(this.index)).getValue();
    }
    return str;
  }
}
