/*
 * Integer column that shows how many inlinks a URL has in one storage type's crawl. findMatch,
 * inherited from the base class, supplies the matching row, and that row's owner's link stats give
 * the count.
 */
package seo.spider.columndata;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class InlinksColumn
  extends AbstractColumnDataBase
{
  /**
   * Translated once when the class loads and shared by every instance.
   */
  private static final String descriptionText = Messages.translate("table.column.inlinks");
  
  public InlinksColumn(CrawlContext paramCrawlStateProvider, DiffType paramCrawlStorageType)
  {
    // For a type named X, the key is "XInlinks" and the header is its display name, a space, then
    // the translated text, so each storage type gets its own column.
    super(paramCrawlStateProvider, paramCrawlStorageType, paramCrawlStorageType.name() 
      + "Inlinks", paramCrawlStorageType.displayName() + " " + descriptionText, 100);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return Integer.class;
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    // Stays null, not 0, when findMatch finds no row, so the cell shows blank.
    Integer localInteger = null;
    AbstractLink localAbstractCacheableData;
    if ((localAbstractCacheableData = findMatch(paramAbstractCacheableData)) != null) {
      // The count is looked up by the key of the matched row, not of the row passed in.
      localInteger = localAbstractCacheableData.getOwner().getLinkStats().countFor(localAbstractCacheableData.getKey()).getCount();
    }
    return localInteger;
  }
}
