package seo.spider.columndata;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.results.SpiderStats;

public final class PercentOfTotalColumn
  extends AbstractColumnData
{
  public PercentOfTotalColumn()
  {
    super("% of Total", Messages.get("table.column.percent_of_total"), 100);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return Double.class;
  }
  
  /**
   * Null when link metrics are disabled. Otherwise the percentage is taken within the currently
   * configured segments id.
   */
  public static Double computePercent(AbstractCacheableData paramAbstractCacheableData)
  {
    SpiderConfigPersistableState localSpiderConfigPersistableState;
    boolean bool = (localSpiderConfigPersistableState = paramAbstractCacheableData.getContext().getConfigState()).getCrawlConfig().isLinkMetricsEnabled();
    SpiderStats localSpiderStats = paramAbstractCacheableData.getContext().getStats();
    if (bool) {
      return localSpiderStats.percentOf(localSpiderConfigPersistableState.getSegmentsConfig().getId(), paramAbstractCacheableData);
    }
    return null;
  }
  
  @Override
  protected final Object computeValue(AbstractCacheableData paramAbstractCacheableData)
  {
    return computePercent(paramAbstractCacheableData);
  }
}
