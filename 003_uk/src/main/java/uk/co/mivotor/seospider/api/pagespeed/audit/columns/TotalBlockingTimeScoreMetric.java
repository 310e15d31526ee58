/*
 * Supplies an integer column in the LIGHTHOUSE_METRICS group holding the total-blocking-time audit
 * score. The audit object converts the score to an int. Both labels are the same fixed English
 * text.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

public final class TotalBlockingTimeScoreMetric extends BaseColumn {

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
    return "Total Blocking Time Score";
  }

  @Override
  public String localizedName() {
    // The name is returned as a literal instead of being looked up through Messages, so it stays
    // in English in every locale.
    return "Total Blocking Time Score";
  }

  @Override
  public int position() {
    return 240;
  }

  @Override
  @Nullable
  protected Object extractValue(final LighthouseResult data) {
    // The int conversion belongs to getScoreAsInt() on the audit, and the result may be null.
    return data.getAudits().getTotalBlockingTime().getScoreAsInt();
  }

}
