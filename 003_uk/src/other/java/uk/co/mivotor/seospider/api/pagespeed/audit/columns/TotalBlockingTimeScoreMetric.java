package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

/**
 * Lighthouse score for Total Blocking Time, separate from the millisecond timing column.
 */
public final class TotalBlockingTimeScoreMetric extends BaseMetricColumn {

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
    return "Total Blocking Time Score";
  }

  @Override
  public String getName() {
    // The name is a fixed literal and not taken from Messages, so it is not localised.
    return "Total Blocking Time Score";
  }

  @Override
  public int getWidth() {
    return 240;
  }

  @Override
  @Nullable
  protected Object extractRaw(final LighthouseReport data) {
    return data.getAudits().getTotalBlockingTime().getScore();
  }

}
