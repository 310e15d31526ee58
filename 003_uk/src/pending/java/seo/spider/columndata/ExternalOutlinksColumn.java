package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

public final class ExternalOutlinksColumn
  extends AbstractColumnData
{
  public ExternalOutlinksColumn()
  {
    super("External Outlinks", Messages.get("table.column.external_outlinks"), 120);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return Integer.class;
  }
  
  @Override
  protected final Object computeValue(AbstractCacheableData paramAbstractCacheableData)
  {
    boolean bool;
    // Null when external links are disabled, so the cell stays blank instead of showing 0.
    if (bool = paramAbstractCacheableData.getContext().getConfigState().getCrawlConfig().isExternalLinksEnabled()) {
      return paramAbstractCacheableData.getOutlinks().getExternalCount();
    }
    return null;
  }
}
