/*
 * Supplies an integer column in the OVERVIEW group that counts network requests of the "other"
 * kind. extractValue reads the count from the network-requests audit of a LighthouseResult. The
 * display label is a translated message combined with the COUNT marker.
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

public final class OtherCountMetric extends BaseColumn {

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
    return "Other Count";
  }

  @Override
  public String localizedName() {
    // The text comes from the "pagespeed.column.other" message key, while title() stays the fixed
    // English key "Other Count".
    return ColumnLabels.build(Messages.translate("pagespeed.column.other"), ColumnCategory.COUNT, null);
  }

  @Override
  public int position() {
    return 101;
  }

  @Override
  @Nullable
  protected Object extractValue(final LighthouseResult data) {
    // The whole chain is dereferenced directly, so both the audits and the network-requests entry
    // must exist. The count returned by otherCount() may be null.
    return data.getAudits().getNetworkRequests().otherCount();
  }

}
