/*
 * Column giving the number of cookies recorded for a link as an Integer, or an empty cell when the
 * crawl configuration has cookies disabled.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class CookiesColumn
  extends AbstractColumnData
{
  public CookiesColumn()
  {
    super("Cookies", Messages.translate("table.column.cookies"), 100);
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
    // Null rather than zero when cookies are off, so a page with no cookies (0) stays distinct
    // from one where cookies were never collected.
    if (paramAbstractCacheableData.getOwner().getConfigState().getCrawlConfig().isCookiesEnabled()) {
      localInteger = paramAbstractCacheableData.getCookieList().getCookies().size();
    }
    return localInteger;
  }
}
