/*
 * Config section for choosing the Google Analytics user account. buildContent hands the panel to
 * AccountTabBuilder, using the given GA connection and account-selection service, and adds the
 * builder's nodes to this section's own nodes. The section always shows the GA deprecation notice,
 * and its slug is formed from the API name and the raw account-tab text.
 */
package uk.co.mivotor.seospider.ui.crawl_config.googleanalytics;

import javafx.scene.Node;

import seo.spider.googleanalytics.GAConnection;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.AbstractAccountService;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabBuilder;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.utils.ui.Slugs;
import uk.co.mivotor.utils.settings.ReadOnlyStatus;

public final class GoogleAnalyticsAccountTab extends ConfigSection {

    private final GAConnection accounts;
    private final AbstractAccountService selection;

    public GoogleAnalyticsAccountTab(AccountTabContext ui, GAConnection accounts, AbstractAccountService selection) {
        super(ui.ui(), "api.tab.account", "configuration.apis.ua.user_account.intro");
        this.accounts = accounts;
        this.selection = selection;
    }

    @Override
    public Node buildContent() {
        // A new builder is made on each call, so each call produces a fresh account panel over the
        // same connection and selection service.
        final AccountTabBuilder<?> accountsPanel = new AccountTabBuilder<>(
                () -> null,
                accounts,
                selection,
                null
        );
        // The builder's nodes are added to this section before its root is returned.
        getNodes().addAll(accountsPanel.getNodes());
        return accountsPanel.getRoot();
    }

    @Override
    protected ReadOnlyStatus findInfoBox(CrawlConfigContext ui) {
        return new ReadOnlyStatus(Messages.translate("configuration.apis.ga.deprecated", "https://support.google.com/analytics/answer/11583528"));
    }

    @Override
    public String getSlug() {
        // The API name and the untranslated-key text of the account tab are joined with an
        // underscore, then passed through Slugs.toSlug.
        return Slugs.toSlug(API.API_GA.getName() + "_" + Messages.translateRaw("api.tab.account"));
    }
}
