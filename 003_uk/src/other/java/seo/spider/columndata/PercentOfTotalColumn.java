/*
 * Double column that gives a row's percentage of the total, taken from the owner's spider stats.
 * computeValue only delegates to the static computePercent, which is public and can be called
 * without a column instance.
 */
package seo.spider.columndata;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.SpiderStats;

public final class PercentOfTotalColumn
  extends AbstractColumnData
{
  public PercentOfTotalColumn()
  {
    super("% of Total", Messages.translate("table.column.percent_of_total"), 100);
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
  public static Double computePercent(AbstractLink paramAbstractCacheableData)
  {
    SpiderConfigPersistableState localSpiderConfigPersistableState;
    // The enabled flag comes from the exclude manager; the config state is kept so the segments
    // config can be read below.
    boolean bool = (localSpiderConfigPersistableState = paramAbstractCacheableData.getOwner().getConfigState()).getExcludeManager().isLinkMetricsEnabled();
    // The stats are fetched before the check, even on the path that returns null.
    SpiderStats localSpiderStats = paramAbstractCacheableData.getOwner().getStats();
    if (bool) {
      // percentOf receives the segments config's next segment id together with the row itself.
      return localSpiderStats.percentOf(localSpiderConfigPersistableState.getSegmentsConfig().getNextSegmentId(), paramAbstractCacheableData);
    }
    return null;
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    return computePercent(paramAbstractCacheableData);
  }
}
