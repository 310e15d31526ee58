/*
 * Builds one GoogleAnalyticsColumn for each default GA column header, giving it a new header built
 * from the default with its position set to -1, plus a flag that is true only when GA is enabled
 * and the user's selected metrics include a header with the same API name.
 */
package seo.spider.columndata;

import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderGAConfig;
import seo.spider.googleanalytics.GAColumnHeader;
import seo.spider.googleanalytics.defaults.DefaultGaColumnHeaders;

public final class GaColumnHeaders
{
  public static List<GoogleAnalyticsColumn> listGaColumns(SpiderConfigPersistableState paramSpiderConfigPersistableState)
  {
    return DefaultGaColumnHeaders.buildHeaders().getHeaders().stream().map(paramGAColumnHeader -> {
      SpiderGAConfig localSpiderGAConfig = paramSpiderConfigPersistableState.getGAConfig();
      String str = paramGAColumnHeader.getApiName();
      // Selected metrics are matched to defaults by API name equality, not by object identity.
      boolean bool = (localSpiderGAConfig.isEnabled()) && (localSpiderGAConfig.getUserSelectedMetrics().getHeaders().stream().anyMatch(paramGAColumnHeader2 -> paramGAColumnHeader2.getApiName().equals(str)));
      // setPosition is applied to this newly built header rather than to the default one returned
      // by buildHeaders.
      paramGAColumnHeader = new GAColumnHeader(paramGAColumnHeader);
      paramGAColumnHeader.setPosition(-1);
      return new GoogleAnalyticsColumn(paramGAColumnHeader, bool);
    }).toList();
  }
}
