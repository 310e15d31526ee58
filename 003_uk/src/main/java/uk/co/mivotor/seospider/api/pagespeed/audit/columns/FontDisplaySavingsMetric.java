/*
 * Supplies an integer millisecond column in the INSIGHTS group holding the savings reported by the
 * font-display insight. extractValue reads the figure from a LighthouseResult. matchesFilter
 * decides whether a row passes the filter from the dependent metrics rather than from the figure
 * itself.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.SavingsMsAudit;
import uk.co.mivotor.seospider.i18n.Messages;

public final class FontDisplaySavingsMetric extends BaseColumn {

  @Override
  public ColumnValueType valueType() {
    return ColumnValueType.INT;
  }

  @Override
  public PageSpeedCategory category() {
    return PageSpeedCategory.INSIGHTS;
  }

  @Override
  public String title() {
    return "Font Display Savings";
  }

  @Override
  public String localizedName() {
    // The category slot is null and ColumnUnit.MS is passed, so the label carries a millisecond
    // unit instead of a category marker.
    return ColumnLabels.build(Messages.translate("pagespeed.column.insight.font_display"),
                                  null,
                                  ColumnUnit.MS);
  }

  @Override
  public int position() {
    return 200;
  }

  @Override
  @Nullable
  protected Object extractValue(final LighthouseResult data) {
    // getAudits() and getFontDisplayInsight() are dereferenced directly, so they must be present,
    // and the savings value itself may be null.
    return data.getAudits().getFontDisplayInsight().getSavingsMs();
  }

  @Override
  public boolean matchesFilter(final Object value, final ApiMetrics dependentMetrics) {
    // The value parameter is ignored. A row matches only when SavingsMsAudit.hasImperfectScore
    // reports true for dependentMetrics, so a savings of 0 or null does not by itself exclude a
    // row.
    return SavingsMsAudit.hasImperfectScore(dependentMetrics);
  }

}
