/*
 * Config section that shows the Google Analytics date-range settings under a deprecation notice,
 * handing the actual controls to a DateRangeTab built from the shared settings and the date-range
 * config.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga.dimensions;

import javafx.scene.Node;

import seo.spider.config.google.GoogleDateRangeConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.google.CrawlConfigSettings;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.DateRangeTab;
import uk.co.mivotor.utils.settings.ReadOnlyStatus;
import uk.co.mivotor.utils.fx.text.flow.TextFlowFactory;

public final class GaDateRangePanel extends ConfigSection {
   private final CrawlConfigSettings config;
   private final GoogleDateRangeConfig dateRangeConfig;

   public GaDateRangePanel(CrawlConfigSettings config, GoogleDateRangeConfig dateRangeConfig) {
      // The intro text is translated with the tab key from the settings substituted in.
      super(config.getContext(), "configuration.apis.date_range.text", TextFlowFactory.create(Messages.translate("configuration.apis.date_range.intro", config.getTabKey())));
      this.config = config;
      this.dateRangeConfig = dateRangeConfig;
   }

   @Override
   protected final ReadOnlyStatus findInfoBox(ConfigContext configContext) {
      // Returns the same read-only deprecation status whatever context is passed in.
      return new ReadOnlyStatus(Messages.translate("configuration.apis.ga.deprecated", "https://support.google.com/analytics/answer/11583528"));
   }

   @Override
   protected final Node createContent() {
      // A new DateRangeTab is built on each createContent call, so controls are not reused between
      // calls.
      DateRangeTab tab = new DateRangeTab(this.config, this.dateRangeConfig);
      return tab.createContent();
   }
}
