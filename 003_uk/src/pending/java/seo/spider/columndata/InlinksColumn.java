package seo.spider.columndata;

import seo.spider.results.CrawlStateProvider;
import seo.spider.results.CrawlStorageType;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

public final class InlinksColumn
  extends AbstractColumnDataBase
{
  private static final String descriptionText = Messages.get("table.column.inlinks");
  
  public InlinksColumn(CrawlStateProvider paramCrawlStateProvider, CrawlStorageType paramCrawlStorageType)
  {
    super(paramCrawlStateProvider, paramCrawlStorageType, paramCrawlStorageType.name() 
      + "Inlinks", paramCrawlStorageType.displayName() + " " + descriptionText, 100);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return Integer.class;
  }
  
  @Override
  protected final Object computeValue(AbstractCacheableData paramAbstractCacheableData)
  {
    Integer localInteger = null;
    AbstractCacheableData localAbstractCacheableData;
    if ((localAbstractCacheableData = findMatch(paramAbstractCacheableData)) != null) {
      // The count is looked up by the key of the matched row, not of the row passed in.
      localInteger = localAbstractCacheableData.getContext().getLinkStats().countFor(localAbstractCacheableData.getKey()).getCount();
    }
    return localInteger;
  }
}
