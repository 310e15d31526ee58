/*
 * Integer column that counts the external outlinks of a row, but only when the crawl config
 * enables external links.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class ExternalOutlinksColumn
  extends AbstractColumnData
{
  public ExternalOutlinksColumn()
  {
    super("External Outlinks", Messages.translate("table.column.external_outlinks"), 120);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return Integer.class;
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    // The flag is assigned inside the condition and is used only for this test.
    boolean bool;
    // Null when external links are disabled, so the cell stays blank instead of showing 0.
    if (bool = paramAbstractCacheableData.getOwner().getConfigState().getCrawlConfig().isExternalLinksEnabled()) {
      // The count is read from the row's own outlinks and returned as the cell value.
      return paramAbstractCacheableData.getOutlinks().getExternalCount();
    }
    return null;
  }
}
