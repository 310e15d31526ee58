/*
 * Supplies a text column showing the first H1 heading of a row as recorded in one crawl storage
 * type. The storage type fixes both the column name and its translated title, and computeValue
 * resolves the row through findMatch before reading its H1 list.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.i18n.Messages;

public final class H1Column
  extends AbstractColumnDataBase
{
  private static final String descriptionText = Messages.translate("table.column.h1.base");
  
  public H1Column(CrawlContext paramCrawlStateProvider, DiffType paramCrawlStorageType)
  {
    // The name joins the type's name and H1 without a separator, so DIFF_CURRENT gives
    // DIFF_CURRENTH1.
    super(paramCrawlStateProvider, paramCrawlStorageType, paramCrawlStorageType.name() + "H1", 
      paramCrawlStorageType.displayName() + " " + descriptionText, 400);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return String.class;
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    String str = null;
    AbstractLink localAbstractCacheableData;
    List localList;
    if ((localAbstractCacheableData = findMatch(paramAbstractCacheableData)) != null) {
      // Only the first heading is shown; the cell is null when there is no match or no headings.
      if (!(localList = localAbstractCacheableData.getH1Headings()).isEmpty()) {
        str = ((Heading)localList.get(0)).getContent();
      }
    }
    return str;
  }
}
