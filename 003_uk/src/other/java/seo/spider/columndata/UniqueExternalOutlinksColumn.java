/*
 * Column giving the number of unique external outlinks for the matching link in the crawl selected
 * by the DiffType, or null when no match is found.
 */
package seo.spider.columndata;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class UniqueExternalOutlinksColumn
  extends AbstractColumnDataBase
{
  private static final String descriptionText = Messages.translate("table.column.unique_external_outlinks");
  
  public UniqueExternalOutlinksColumn(CrawlContext paramCrawlStateProvider, DiffType paramCrawlStorageType)
  {
    // The storage type's name() prefixes the internal name and its displayName() prefixes the
    // translated title, so columns for different storage types get distinct names.
    super(paramCrawlStateProvider, paramCrawlStorageType, paramCrawlStorageType.name() 
      + "UniqueExternalOutLinks", paramCrawlStorageType.displayName() + " " + descriptionText, 190);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return Integer.class;
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    Integer localInteger = null;
    AbstractLink localAbstractCacheableData;
    // A null from findMatch leaves the cell empty instead of showing 0, keeping links absent from
    // that crawl apart from links with no external outlinks.
    if ((localAbstractCacheableData = findMatch(paramAbstractCacheableData)) != null) {
      localInteger = localAbstractCacheableData.getOutlinks().getUniqueExternalCount();
    }
    return localInteger;
  }
}
