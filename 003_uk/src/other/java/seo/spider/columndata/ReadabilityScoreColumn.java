/*
 * Column showing the numeric readability score for a page as a Double, displayed with two decimal
 * places.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ReadabilityStats;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class ReadabilityScoreColumn
  extends AbstractColumnData
{
  private static String descriptionText = Messages.translate("table.column.readability_score");
  
  public ReadabilityScoreColumn()
  {
    super("Readability Score", descriptionText, 120);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return Double.class;
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    // Null unless readability is enabled and the stats are not equal to EMPTY, the same two checks
    // ReadabilityColumn applies, so both columns are blank for the same pages.
    Double localDouble = null;
    if (paramAbstractCacheableData.getOwner().getConfigState().getCrawlConfig().isReadabilityEnabled())
    {
      ReadabilityStats localReadabilityStats;
      if (!ReadabilityStats.EMPTY.equals(localReadabilityStats = paramAbstractCacheableData.getReadabilityStats())) {
        localDouble = Double.valueOf(localReadabilityStats.getReadabilityScore());
      }
    }
    return localDouble;
  }
  
  @Override
  public final String format(Object paramObject)
  {
    // Only the displayed text is rounded; computeValue keeps the full-precision score.
    return NumberFormat.TWO_DEC.format(paramObject);
  }
}
