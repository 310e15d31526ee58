package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.UnusedItemsAudit;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Estimated milliseconds saved by the font display insight.
 */
public final class FontDisplaySavingsMetric extends BaseMetricColumn {

  @Override
  public DataType getColumnType() {
    return DataType.INT;
  }

  @Override
  public PageSpeedCategory getGroup() {
    return PageSpeedCategory.INSIGHTS;
  }

  @Override
  public String getKey() {
    return "Font Display Savings";
  }

  /**
   * Display names take the localised text from Messages and append the ms unit.
   */
  @Override
  public String getName() {
    return ColumnFormatter.format(Messages.get("pagespeed.column.insight.font_display"),
                                  null,
                                  ColumnUnit.MS);
  }

  @Override
  public int getWidth() {
    return 200;
  }

  @Override
  @Nullable
  protected Object extractRaw(final LighthouseReport data) {
    return data.getAudits().getFontDisplay().getWastedMs();
  }

  /**
   * The value is ignored. A row matches whenever the related audit's score is not perfect, even if
   * the savings are zero or null.
   */
  @Override
  public boolean matches(final Object value, final ApiMetrics dependentMetrics) {
    return UnusedItemsAudit.hasImperfectScore(dependentMetrics);
  }

}
