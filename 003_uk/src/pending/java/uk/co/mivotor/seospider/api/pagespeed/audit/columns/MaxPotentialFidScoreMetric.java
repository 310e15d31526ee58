package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

/**
 * Lighthouse score for Max Potential First Input Delay, not the delay in milliseconds.
 */
public final class MaxPotentialFidScoreMetric extends BaseMetricColumn {

  @Override
  public DataType getColumnType() {
    return DataType.INT;
  }

  @Override
  public PageSpeedCategory getGroup() {
    return PageSpeedCategory.LIGHTHOUSE_METRICS;
  }

  @Override
  public String getKey() {
    return "Max Potential First Input Delay Score";
  }

  @Override
  public String getName() {
    // A fixed literal name that is not localised through Messages.
    return "Max Potential First Input Delay Score";
  }

  @Override
  public int getWidth() {
    return 240;
  }

  @Override
  @Nullable
  protected Object extractRaw(final LighthouseReport data) {
    return data.getAudits().getMaxPotentialFid().getScore();
  }

}
