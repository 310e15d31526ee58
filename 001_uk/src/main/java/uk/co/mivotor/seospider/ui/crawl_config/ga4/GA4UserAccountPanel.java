/*
 * Provides the GA4 Google account tab. Its view factory builds an account settings pane backed by
 * the GA4 connection and account service, and writes every config change from that pane back to
 * the connection.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import seo.spider.google.common.SessionSettings;

import uk.co.mivotor.seospider.api.ga4.GA4Connection;
import uk.co.mivotor.seospider.api.ga4.Ga4Integration;
import uk.co.mivotor.seospider.api.ga4.service.GA4AccountService;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountViewFactory;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleAccountTab;

public final class GA4UserAccountPanel extends GoogleAccountTab {
   private final GA4AccountService accountService;

   public GA4UserAccountPanel(AccountTabContext ctx, GA4Connection service, Ga4Integration g, GA4AccountService ga4Service) {
      super(ctx, "configuration.apis.ga4.user_account.intro", service,g);
      this.accountService = ga4Service;
   }

   @Override
   protected AccountViewFactory createView(SessionSettings service) {
      // The cast requires the session settings passed in to be a GA4Connection; any other type
      // throws ClassCastException when createView runs.
      var ga4Service = (GA4Connection)service;
      return () -> {
         var userAccountPanel = new AccountSettingsPane(ga4Service, accountService);
         userAccountPanel.configProperty().addListener((obs, oldV, n) -> ga4Service.storeAccountConfig(n));
         return userAccountPanel;
      };
   }
}
