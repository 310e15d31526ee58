package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * Overview count of resources that fall outside the named resource types.
 */
public final class OtherCountMetric extends BaseMetricColumn {

  @Override
  public DataType getColumnType() {
    return DataType.INT;
  }

  @Override
  public PageSpeedCategory getGroup() {
    return PageSpeedCategory.OVERVIEW;
  }

  @Override
  public String getKey() {
    return "Other Count";
  }

  @Override
  public String getName() {
    return ColumnFormatter.format(Messages.get("pagespeed.column.other"), ColumnKind.COUNT, null);
  }

  @Override
  public int getWidth() {
    return 101;
  }

  @Override
  @Nullable
  protected Object extractRaw(final LighthouseReport data) {
    // The "other" count is read from the same audit object as the CSS columns.
    return data.getAudits().getCssSize().getOtherCount();
  }

}
