package seo.spider.google.searchconsole;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class RowMetrics
{

  /**
   * Click count for the link's row, or null when no metrics are stored for it.
   */
  public static Integer getClicks(final AbstractLink link)
  {
    return getRowValue(link, "mClicks");
  }

  public static Double getClickThroughRate(final AbstractLink link)
  {
    return getRowValue(link, "mClickThroughRate");
  }

  public static Integer getImpressions(final AbstractLink link)
  {
    return getRowValue(link, "mImpressions");
  }

  public static Double getPosition(final AbstractLink link)
  {
    return getRowValue(link, "mPosition");
  }

  @SuppressWarnings("unchecked")
  private static <T> T getRowValue(final AbstractLink link, final String groseMetricName)
  {
    ApiMetrics metrics;
    // Returns null when the storage holds no metrics for this link's URL; the cast is unchecked, so
    // a wrong target type fails only at the caller's use.
    return (metrics = link.getOwner().getUrlStore().getSearchConsoleList().get(link.getUrl())) == null ? null :(T)metrics.get(groseMetricName);
  }
}
