/*
 * Builds one Ga4Column for each default GA4 column header, giving it a new header built from the
 * default with its position set to -1, plus a flag that is true only when GA4 is enabled and the
 * user's selected metrics include a header with the same API name.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.columns.DefaultColumnHeaders;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;

public final class Ga4ColumnHeaders
{
  public static List<Ga4Column> listGa4Columns(SpiderConfigPersistableState paramSpiderConfigPersistableState)
  {
    return DefaultColumnHeaders.buildHeaders().getHeaders().stream().map(paramGA4ColumnHeader -> {
      SpiderGA4Config localSpiderGA4Config = paramSpiderConfigPersistableState.getGA4Config();
      String str = paramGA4ColumnHeader.getApiName();
      // Selected metrics are matched to defaults by API name equality, not by object identity.
      boolean bool = (localSpiderGA4Config.isEnabled()) && (localSpiderGA4Config.getUserSelectedMetrics().getHeaders().stream().anyMatch(paramGA4ColumnHeader2 -> paramGA4ColumnHeader2.getApiName().equals(str)));
      // setPosition is applied to this newly built header rather than to the default one returned
      // by buildHeaders.
      paramGA4ColumnHeader = new GA4ColumnHeader(paramGA4ColumnHeader);
      paramGA4ColumnHeader.setPosition(-1);
      return new Ga4Column(paramGA4ColumnHeader, bool);
    }).toList();
  }
}
