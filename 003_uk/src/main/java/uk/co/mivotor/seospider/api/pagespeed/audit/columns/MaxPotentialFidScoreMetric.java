/*
 * Supplies an integer column in the LIGHTHOUSE_METRICS group holding the max-potential-FID audit
 * score. The score is converted to an int by the audit object. Both title() and localizedName()
 * return the same fixed English text, so this label is not translated.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

public final class MaxPotentialFidScoreMetric extends BaseColumn {

  @Override
  public ColumnValueType valueType() {
    return ColumnValueType.INT;
  }

  @Override
  public PageSpeedCategory category() {
    return PageSpeedCategory.LIGHTHOUSE_METRICS;
  }

  @Override
  public String title() {
    return "Max Potential First Input Delay Score";
  }

  @Override
  public String localizedName() {
    // A literal string is used here rather than a Messages lookup, so the display name does not
    // change with the locale.
    return "Max Potential First Input Delay Score";
  }

  @Override
  public int position() {
    return 240;
  }

  @Override
  @Nullable
  protected Object extractValue(final LighthouseResult data) {
    // getScoreAsInt() is called on the audit object itself, so any rounding or null handling
    // happens there.
    return data.getAudits().getMaxPotentialFid().getScoreAsInt();
  }

}
