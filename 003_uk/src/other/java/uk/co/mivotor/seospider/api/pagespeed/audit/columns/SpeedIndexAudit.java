/*
 * Defines a Lighthouse metrics column for the speed index score. It fills in the key, name, type,
 * group and width that BaseMetricColumn asks for, and it reads the raw value from the report's
 * speed-index audit.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

public final class SpeedIndexAudit extends BaseMetricColumn {

  @Override
  public final String getKey() {
    // The key and getName return the same literal, so both have to be changed together if the
    // column is renamed.
    return "Speed Index Score";
  }

  @Override
  public final DataType getColumnType() {
    return DataType.INT;
  }

  @Override
  public final PageSpeedCategory getGroup() {
    return PageSpeedCategory.LIGHTHOUSE_METRICS;
  }

  @Nullable
  @Override
  protected final Object extractRaw(final LighthouseReport report) {
    // Reads the audit's score for the integer cell.
    return report.getAudits()
            .getSpeedIndex()
            .getScore();
  }

  @Override
  public final String getName() {
    return "Speed Index Score";
  }

  @Override
  public final int getWidth() {
    return 141;
  }
}
