/*
 * Adds the GA4 account tab. Its per-account view is a settings pane that writes every account
 * config change back to the connection. The account store is kept only to build those panes.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import seo.spider.google.account.AccountService;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.GA4Connection;
import uk.co.mivotor.seospider.api.ga4.Ga4Integration;
import uk.co.mivotor.seospider.api.ga4.accounts.AccountStore;
import uk.co.mivotor.seospider.ui.crawl_config.google.AccountViewFactory;
import uk.co.mivotor.seospider.ui.crawl_config.google.CrawlConfigSettings;
import uk.co.mivotor.seospider.ui.crawl_config.google.GoogleAccountTab;

public final class AccountSection extends GoogleAccountTab
{
    private final AccountStore accountStore;

    public AccountSection(final CrawlConfigSettings settings, final GA4Connection connection,
                          final Ga4Integration integration, final AccountStore accountStore)
    {
        super(settings, "configuration.apis.ga4.user_account.intro", connection, integration);
        this.accountStore = accountStore;
    }

    @Override
    protected final AccountViewFactory createViewFactory(AccountService account)
    {
        // The tab expects only GA4Connection accounts; any other AccountService throws
        // ClassCastException here.
        GA4Connection connection = (GA4Connection) account;
        // Each call of the factory builds a new pane with its own listener. Every new config value
        // replaces the connection's account config, whatever the old value was.
        return () -> {
            AccountSettingsPane pane = new AccountSettingsPane(connection, accountStore);
            pane.configProperty()
                    .addListener((ChangeListener<GA4AccountConfig>) (ObservableValue<? extends GA4AccountConfig> observable, GA4AccountConfig oldValue, GA4AccountConfig newValue) -> {
                        connection.setAccountConfig(newValue);
                    });
            return pane;
        };
    }
}
