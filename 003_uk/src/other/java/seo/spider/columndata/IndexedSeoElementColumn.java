/*
 * Base for columns that show one item, chosen by a fixed zero-based index, from a list each
 * subclass supplies through getSourceItems. computeValue builds an HreflangLinks value from the
 * link, that item and the crawl results owning the link, and returns its string form.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.results.ResultsStorage;
import seo.spider.seoelements.HreflangLinks;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;

abstract class IndexedSeoElementColumn
  extends AbstractColumnData
{
  private final int index;
  
  public IndexedSeoElementColumn(int paramInt, String paramString1, String paramString2, String paramString3)
  {
    super(paramString1, paramString2, paramString3, 100, true);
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
    // An index past the end of the list yields an empty string, not null; for example index 1
    // against a one-item list.
    String str = "";
    List localList = getSourceItems(paramAbstractCacheableData);
    // Fetched before the bounds check, so it is looked up even when the index is out of range.
    ResultsStorage localCrawlResults = paramAbstractCacheableData.getOwner().getParentResults();
    if (this.index < localList.size()) {
      str = HreflangLinks.create(paramAbstractCacheableData, (LinkDetails)localList.get(this.index), localCrawlResults).toString();
    }
    return str;
  }
}
