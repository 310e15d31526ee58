/*
 * Google Analytics account tab that embeds an account and property selection pane built from the
 * given providers and shows a deprecation hint. Its label is a CSS id built from the GA API key
 * and the account tab's tooltip.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga.dimensions;

import javafx.scene.Node;

import seo.spider.googleanalytics.GaAccountProvider;
import seo.spider.googleanalytics.GaPropertyProvider;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanel;
import uk.co.mivotor.seospider.ui.crawl_config.google.CrawlConfigSettings;
import uk.co.mivotor.seospider.ui.crawl_config.api.google.common.GaAccountSelectionPane;
import uk.co.mivotor.utils.config.section.InfoHint;
import uk.co.mivotor.utils.fx.CssIds;

public final class GaUserAccountPanel extends ConfigPanel {
   private final GaAccountProvider accountProvider;
   private final GaPropertyProvider propertyProvider;

   public GaUserAccountPanel(CrawlConfigSettings settings, GaAccountProvider accountProvider, GaPropertyProvider propertyProvider) {
      super(settings.getContext(), "api.tab.account", "configuration.apis.ua.user_account.intro");
      this.accountProvider = accountProvider;
      this.propertyProvider = propertyProvider;
   }

   @Override
   public final Node createContent() {
      // A new pane is built on each call; its extra nodes go into this panel's own children and
      // its main node is returned, so every call adds another set of extra nodes.
      GaAccountSelectionPane panel = new GaAccountSelectionPane<>(() -> null, this.accountProvider, this.propertyProvider, null);
      this.getChildren().addAll(panel.getExtraNodes());
      return panel.getNode();
   }

   @Override
   protected final InfoHint findStatus(ConfigContext configContext) {
      return new InfoHint(Messages.format("configuration.apis.ga.deprecated", "https://support.google.com/analytics/answer/11583528"));
   }

   @Override
   public final String getLabel() {
      // Joins the GA API key and the account tab's tooltip with an underscore, then converts the
      // result to a CSS id.
      return CssIds.toCssId(API.API_GA.getKey() + "_" + Messages.getTooltip("api.tab.account"));
   }
}
