package seo.spider.columndata;

import java.util.List;

import seo.spider.results.CrawlResults;
import seo.spider.seoelements.HreflangLinks;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.RelAttributes;

abstract class IndexedSeoElementColumn
  extends AbstractColumnData
{
  private final int index;
  
  /**
   * The index is 0-based and is used unchanged; the width is fixed at 100.
   */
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
  
  protected abstract List<RelAttributes> getSourceItems(AbstractCacheableData paramAbstractCacheableData);
  
  @Override
  protected final Object computeValue(AbstractCacheableData paramAbstractCacheableData)
  {
    String str = "";
    List localList = getSourceItems(paramAbstractCacheableData);
    CrawlResults localCrawlResults = paramAbstractCacheableData.getContext().getParentResults();
    // Out-of-range indexes give an empty string. Otherwise the item is rendered through
    // HreflangLinks together with the parent crawl results.
    if (this.index < localList.size()) {
      str = HreflangLinks.create(paramAbstractCacheableData, (RelAttributes)localList.get(this.index), localCrawlResults).toString();
    }
    return str;
  }
}
