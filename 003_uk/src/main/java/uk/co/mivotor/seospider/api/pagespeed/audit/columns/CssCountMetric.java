/*
 * Supplies an integer column in the OVERVIEW group that counts stylesheet requests. BaseColumn
 * hands a LighthouseResult to extractValue, which reads the count from the network-requests audit.
 * The display label is a translated message combined with the COUNT marker.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class CssCountMetric extends BaseColumn {

  @Override
  public ColumnValueType valueType() {
    return ColumnValueType.INT;
  }

  @Override
  public PageSpeedCategory category() {
    return PageSpeedCategory.OVERVIEW;
  }

  @Override
  public String title() {
    return "CSS Count";
  }

  @Override
  public String localizedName() {
    // The text comes from the "pagespeed.column.css" message key, so the visible name follows the
    // active locale, while title() stays a fixed English key.
    return ColumnLabels.build(Messages.translate("pagespeed.column.css"), ColumnCategory.COUNT, null);
  }

  @Override
  public int position() {
    return 92;
  }

  @Override
  @Nullable
  protected Object extractValue(final LighthouseResult data) {
    // getAudits() and getNetworkRequests() are dereferenced without checks, so both must be
    // non-null here, and only the final count may be null.
    return data.getAudits().getNetworkRequests().stylesheetCount();
  }

}
