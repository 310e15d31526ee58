/*
 * Supplies an integer table column showing each row's unique outlink count, taken from the row's
 * outlinks while link metrics are enabled in the crawl config.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class UniqueOutlinksColumn
  extends AbstractColumnData
{
  public UniqueOutlinksColumn()
  {
    super("Unique Outlinks", Messages.translate("table.column.unique_outlinks"), 120);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return Integer.class;
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    boolean bool;
    // Null when link metrics are disabled, so the cell is blank rather than 0.
    if (bool = paramAbstractCacheableData.getOwner().getConfigState().getCrawlConfig().isLinkMetricsEnabled()) {
      // The outlinks are read only after the config check passes, so nothing is fetched from them
      // when metrics are off.
      return paramAbstractCacheableData.getOutlinks().getUniqueCount();
    }
    return null;
  }
}
