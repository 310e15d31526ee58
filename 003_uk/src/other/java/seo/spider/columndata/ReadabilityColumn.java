/*
 * Column showing a readability difficulty label for a page, derived from its readability score and
 * sorted with an EnumOrderComparator rather than as plain text. The value is null unless
 * readability is enabled in the crawl configuration and the link's stats differ from
 * ReadabilityStats.EMPTY.
 */
package seo.spider.columndata;

import java.util.Comparator;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ReadabilityGrade;
import uk.co.mivotor.seospider.data.ReadabilityStats;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ReadabilityScorer;

public final class ReadabilityColumn
  extends AbstractColumnData
{
  /**
   * Translated once when the class loads and shared by every instance.
   */
  private static String descriptionText = Messages.translate("table.column.readability");
  
  public ReadabilityColumn()
  {
    super("Readability", descriptionText, 120);
  }
  
  @Override
  public final Class<?> getValueType()
  {
    return ReadabilityGrade.class;
  }
  
  @Override
  public final Comparator<String> getComparator()
  {
    return new EnumOrderComparator();
  }
  
  @Override
  protected final Object computeValue(AbstractLink paramAbstractCacheableData)
  {
    String str = null;
    if (paramAbstractCacheableData.getOwner().getConfigState().getCrawlConfig().isReadabilityEnabled())
    {
      ReadabilityStats localReadabilityStats;
      // EMPTY is compared with equals, so any stats equal to it, not only that same instance,
      // count as missing.
      if (!ReadabilityStats.EMPTY.equals(localReadabilityStats = paramAbstractCacheableData.getReadabilityStats())) {
        str = ReadabilityScorer.difficultyFor(localReadabilityStats.getReadabilityScore()).getLabel();
      }
    }
    return str;
  }
}
