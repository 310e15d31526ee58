/*
 * Search Console account tab. It passes its intro message key and both services to
 * GoogleAccountTab. It provides a status hint that explains why the account settings cannot be
 * changed. It also provides a factory that builds a property selector, and each property the user
 * picks there is written back into the connection.
 */
package uk.co.mivotor.seospider.ui.crawl_config.tabs.apis.gsc;

import javafx.beans.value.ChangeListener;

import seo.spider.google.account.AccountService;
import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.google.searchconsole.SearchConsoleConnection;
import seo.spider.google.searchconsole.SearchConsoleService;
import seo.spider.urls.WebsiteUrls;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.google.AccountViewFactory;
import uk.co.mivotor.seospider.ui.crawl_config.google.CrawlConfigSettings;
import uk.co.mivotor.seospider.ui.crawl_config.google.GoogleAccountTab;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.ActiveCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.CrawlDiffCondition;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.NegatedStateCondition;
import uk.co.mivotor.utils.config.section.InfoHint;

/**
 * This class contains the user account settings related to the Google Search Console.
 */
public final class GscAccountSection extends GoogleAccountTab {

    /**
     * Creates a new instance of this class.
     *
     * @param crawlConfigSettings Crawl config settings
     */
    public GscAccountSection(final CrawlConfigSettings crawlConfigSettings, final SearchConsoleConnection gscService, final SearchConsoleService searchConsoleTabService) {
        super(crawlConfigSettings, "configuration.gsc.user_account.intro", gscService, searchConsoleTabService);
    }

    @Override
    protected final InfoHint findStatus(final ConfigContext configContext) {
        // Returned unchanged when none of the three conditions is locked, so no hint is shown.
        InfoHint infoHint = InfoHint.EMPTY;

        // The conditions are checked in order, and only the first locked one sets the hint. The
        // licence message therefore wins over the crawl-running message, which wins over
        // comparison mode.
        if (new NegatedStateCondition(configContext).isLocked()) {
            final String writeAccess = Messages.format("configuration.apis.google.licenced_users_only", accountName, WebsiteUrls.getLicenceUrl());
            infoHint = new InfoHint(writeAccess);
        } else if (new ActiveCondition(configContext.getUiState()).isLocked()) {
            final String message = Messages.format("configuration.apis.google.not_modifiable_crawl_running", accountName);
            infoHint = new InfoHint(message);
        } else if (new CrawlDiffCondition(configContext).isLocked()) {
            final String scheduleNotLoadedFromCrawl = Messages.format("configuration.apis.google.not_modifiable_in_comparision_mode", accountName);
            infoHint = new InfoHint(scheduleNotLoadedFromCrawl);
        }

        return infoHint;
    }

    @Override
    protected final AccountViewFactory createViewFactory(final AccountService crawlerService) {
        // The cast requires the given AccountService to be a SearchConsoleConnection; any other
        // service throws ClassCastException here, when the factory is created.
        final SearchConsoleConnection service = (SearchConsoleConnection) crawlerService;
        // Every call of the factory builds a new selector with its own listener, all writing into
        // the same connection.
        return () -> {
            GscPropertySelector gscAccountView = new GscPropertySelector(service);
            gscAccountView.accountPropertyProperty().addListener((ChangeListener<GSCAccountConfig>) (observable, oldValue, newValue) -> {
                // Each change of the selector's account property replaces the connection's account
                // config, so the connection follows the user's pick.
                service.setAccountConfig(newValue);
            });

            return gscAccountView;
        };
    }
}
