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
 * Shares the CSS size audit with CssSizeMetric but reports the number of resources instead of
 * bytes.
 */
public final class CssCountMetric extends BaseMetricColumn {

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
    return "CSS Count";
  }

  @Override
  public String getName() {
    return ColumnFormatter.format(Messages.get("pagespeed.column.css"), ColumnKind.COUNT, null);
  }

  @Override
  public int getWidth() {
    return 92;
  }

  @Override
  @Nullable
  protected Object extractRaw(final LighthouseReport data) {
    // Count of CSS requests, read from the same audit object that CssSizeMetric uses for bytes.
    return data.getAudits().getCssSize().getCount();
  }

}
